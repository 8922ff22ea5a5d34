/*
 * One-method listener that receives a DIOMEvent through eventOccurred.
 */
package ogi.diom.util;

public interface Callback {

	public void eventOccurred(DIOMEvent e);
}
