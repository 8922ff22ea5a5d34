package ogi.cq.gui;

/** callback implemented by object that is registered with GUI object.
 */
public interface RegisterCallback {

	/**
	 * Values passed as whichCallback.
	 */
	public static final int FINISHED = 0;
	public static final int ERROR = 1;
	
	public void registerCallback(RegisterFrame o, int whichCallback);
}
