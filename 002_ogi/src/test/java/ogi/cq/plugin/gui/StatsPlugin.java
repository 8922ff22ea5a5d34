package ogi.cq.plugin.gui;

import java.lang.reflect.Proxy;
import java.util.Vector;

import ogi.cq.plugin.IContinualQueryPlugin;

/** A plugin for the statistics tests: hands out the given CQ list, archive and executions. */
final class StatsPlugin {

  /** The arguments of the last getIndividualCQHistory call. */
  static Object[] lastHistoryCall;

  private StatsPlugin() {
  }

  static IContinualQueryPlugin of(Vector cqInfo, Vector archive, Vector executions) {
    return (IContinualQueryPlugin) Proxy.newProxyInstance(StatsPlugin.class.getClassLoader(),
        new Class[] {IContinualQueryPlugin.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getCQInfo":
              return cqInfo;
            case "getCQHistory":
              return archive;
            case "getIndividualCQHistory":
              lastHistoryCall = args;
              return executions;
            default:
              return null;
          }
        });
  }
}
