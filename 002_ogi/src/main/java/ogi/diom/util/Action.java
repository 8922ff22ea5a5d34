/*
 * One-method interface whose doit takes a string and returns a string.
 */
package ogi.diom.util;

public interface Action {
	public String doit(String str);
}
