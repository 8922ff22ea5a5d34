package ogi.cq.plugin;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class CQNotInstalledException extends Exception{
    /**
     * Constructor for CQNotInstalledException.
     */
    public CQNotInstalledException() {
	super();
    }

    /**
     * Constructor for CQNotInstalledException.
     * @param arg0 the detail message
     */
    public CQNotInstalledException(String arg0) {
	super(arg0);
    }

}
