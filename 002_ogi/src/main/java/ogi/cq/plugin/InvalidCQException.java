/*
 * Checked exception that installCQ declares; carries an optional message.
 */
package ogi.cq.plugin;

public class InvalidCQException extends Exception
{
    public InvalidCQException() {
    }

    public InvalidCQException(String message) {
        super(message);
    }

}
