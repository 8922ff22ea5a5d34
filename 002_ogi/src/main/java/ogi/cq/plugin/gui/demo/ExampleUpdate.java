package ogi.cq.plugin.gui.demo;

import java.sql.Connection;

import ogi.cq.cluster.SourceInfo;
import ogi.cq.plugin.ContinualQueryCluster;

public interface ExampleUpdate extends Runnable {

  /**
   * Start any automatic update thread.
   */
  public void start();

  /**
   * Stop any automatic update thread.
   */
  public void stop();

  public void setMetaConnection(Connection con);
  public Connection getMetaConnection();

  public void setSourceInfo(SourceInfo ds);
  public SourceInfo getSourceInfo();

  public void setCluster(ContinualQueryCluster cluster);
  public ContinualQueryCluster getCluster();

  /**
   * Delete any example tables.
   */
   public void deleteExample();

  /**
   * Get the registered name of an example.
   * @return The name of the example to be registered in the CQ service.
   */
  public String getExampleName();
}
