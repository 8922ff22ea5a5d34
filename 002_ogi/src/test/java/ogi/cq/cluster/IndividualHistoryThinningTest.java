/*
 * Seeds a fresh database with six evaluations of the CQ "short" and ten of the CQ "long", builds a
 * CQClusterImpl from a settings file that points at that database, and checks which evaluation
 * numbers getIndividualCQHistory returns for several limits. The cluster is unexported in a
 * finally block, so its RMI export ends even when an assertion fails.
 */
package ogi.cq.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;
import java.util.Vector;

import ogi.cq.TestDatabase;
import ogi.cq.plugin.CQExecution;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The thinning of a long execution history (getIndividualCQHistory) that CQHistoryPanel charts. */
class IndividualHistoryThinningTest {

  @TempDir
  File dir;

  /**
   * Joins the evaluation numbers with single spaces, in vector order, so a whole history compares
   * as one string; an empty vector gives "".
   */
  private static String evaluations(Vector history) {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < history.size(); i++)
      s.append(((CQExecution) history.elementAt(i)).getEvaluationNumber()).append(' ');
    return s.toString().trim();
  }

  @Test
  void aLongHistoryIsThinnedToAtMostTheAskedNumberOfTheLatestEvaluations() throws Exception {
    String url = TestDatabase.create("thinning");
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement ps = c.prepareStatement("insert into CQ_EVALDETAIL (USERID, CQID,"
            + " EVALNUM, EVALSTART, EVALEND) values ('demo_user', ?, ?, 1000, 2000)")) {
      // One loop writes both CQs: "long" gets evaluations 1 to 10 and "short" only 1 to 6. Every
      // row has the same start and end, so only EVALNUM tells the rows apart.
      for (int n = 1; n <= 10; n++) {
        if (n <= 6) {
          ps.setString(1, "short");
          ps.setInt(2, n);
          ps.executeUpdate();
        }
        ps.setString(1, "long");
        ps.setInt(2, n);
        ps.executeUpdate();
      }
    }
    Properties p = TestDatabase.settings(url);
    p.setProperty("INSTALLPATH", "http://localhost/servlet/install");
    File ini = TestDatabase.store(p, new File(dir, "cqconfig.ini"));
    CQClusterImpl cluster = new CQClusterImpl(ini.getPath());
    try {
      // A limit of 500 is above the six stored rows, so every evaluation comes back, oldest first.
      assertEquals("1 2 3 4 5 6", evaluations(cluster.getIndividualCQHistory("short", 500)));
      // fewer than twice as many as asked: the oldest are left out
      assertEquals("3 4 5 6", evaluations(cluster.getIndividualCQHistory("short", 4)));
      // more: every second one is kept, the oldest left out
      assertEquals("4 6 8 10", evaluations(cluster.getIndividualCQHistory("long", 4)));
    } finally {
      // Forcing the unexport releases the remote object even if a call on it is still pending.
      UnicastRemoteObject.unexportObject(cluster, true);
    }
  }
}
