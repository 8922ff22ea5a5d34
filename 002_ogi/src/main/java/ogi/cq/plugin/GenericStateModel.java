/*
 * Lifecycle contract: five state codes, 0 through 4, transition methods that move between them,
 * and getState to read the current code.
 */
package ogi.cq.plugin;

public interface GenericStateModel
{
   public static final int UNINITIALIZED = 0;
   public static final int UNLOADED = 1;
   public static final int LOADED = 2;
   public static final int IDLE = 3;
   public static final int ACTIVE = 4;
   public void initialize(Object data);
   public void load(Object data);
   public void start();
   public void stop();
   public void unload();
   public void suspend();
   public void resume();
   public void halt();
   public int getState();
}
