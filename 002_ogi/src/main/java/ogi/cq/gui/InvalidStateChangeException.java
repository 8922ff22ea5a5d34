/*
 * Checked exception carrying an optional message; the two constructors mirror Exception's.
 */
package ogi.cq.gui;

public class InvalidStateChangeException extends java.lang.Exception {
	public InvalidStateChangeException() {
	}
	public InvalidStateChangeException(String msg) {
		super(msg);
	}
}
