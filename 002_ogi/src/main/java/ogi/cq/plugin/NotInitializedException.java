/*
 * Unchecked exception that ContinualQueryPlugin.initialize throws when its remote component fails.
 */
package ogi.cq.plugin;

public class NotInitializedException extends RuntimeException
{
   public NotInitializedException() {
   }

   public NotInitializedException(String message) {
      super(message);
   }

}
