/*
 * One-method sink for text messages; both plugins forward their log(String) calls to it.
 */
package ogi.cq.plugin;

public abstract interface StringLog
{
    public abstract void log(String message);
}
