/*
 * Lets a caller react when an InfoDialog's OK button is pressed.
 */
package ogi.cq.gui;

public interface InfoDialogCallback {
	public void infoDialogCallback();
}
