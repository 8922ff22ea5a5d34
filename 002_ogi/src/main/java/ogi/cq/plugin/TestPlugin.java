/*
 * Drives a ContinualQueryPlugin from the command line. It passes argv to initialize, then loads
 * and starts the plugin. It prints the schema, the relations and each relation's attributes for
 * the "jtav" source, lists a user's continual queries, installs one and reads it back by the
 * returned id, then suspends, stops and unloads the plugin. Any exception along the way is printed
 * with its stack trace.
 */
package ogi.cq.plugin;

import java.util.Vector;

public class TestPlugin {

  public static void main(String[] argv) {
    try {
      ContinualQueryPlugin plugin = new ContinualQueryPlugin();
      plugin.initialize(argv);
      plugin.load(null);
      plugin.start();
      Vector r = plugin.getSchema("jtav");
      System.out.println(r);
      Vector r2 = plugin.getRelations("jtav");
      System.out.println(r2);
      for (int i=0; i < r2.size(); i++) {
	String relation = (String)r2.elementAt(i);
	System.out.println(relation);
	Vector r3 = plugin.getAttributes("jtav", relation);
	System.out.println(r3);
      }
      Vector cqs = plugin.listCQ("demo_user");
      System.out.println(cqs);
      String repid = plugin.installCQ("jtav_arc", "demo_user", "test", "testPluginCQ",
				      "*", "vehicle", "", "", "", 
				      "position.location changes where position.id = vehicle.id ^ vehicle.description = 'humvee'",
				      true, "1", "date(1999, 2, 14, 0, 0, 0)");
      System.out.println(repid);
      // The id string returned by installCQ is the key getCQ needs to fetch the installed query
      // again.
      String cq = plugin.getCQ("demo_user", "test", repid);
      System.out.println(cq);

      plugin.suspend();
      plugin.stop();
      plugin.unload();
    }
    catch (Exception e) {
      System.out.println("error in test plugin: " + e);
      e.printStackTrace();
    }
  }
}
