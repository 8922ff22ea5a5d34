/*
 * Registers and checks users through the BibServer access factory, and through a
 * DatabaseAdapterImpl that has no server set. The first test starts a server on a new database
 * with TestUserServer, looks up BibServer and gives its access object to the adapter. It then
 * registers an id, reads the stored row back over JDBC, and tries several logins and a second
 * registration. The second test uses an adapter with no database set and expects both calls to
 * answer failure.
 */
package ogi.cq.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.rmi.Naming;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import ogi.cq.entity.User;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserServerTest {

  @TempDir
  File dir;

  /**
   * Builds a user with a fixed title, name and email, plus the given id and password; the row
   * check below expects these values.
   */
  private static User user(String id, String password) {
    User u = new User(null, null);
    u.setPrefix("Dr.");
    u.setName("Ann Lee");
    u.setEmail("ann@example.org");
    u.setId(id);
    u.setPassword(password);
    return u;
  }

  @Test
  void registersAndChecksUsersThroughBibServer() throws Exception {
    int port = TestUserServer.start(dir);
    AccessFactory af = (AccessFactory) Naming.lookup("//127.0.0.1:" + port + "/BibServer");
    DatabaseAdapter db = new DatabaseAdapterImpl();
    db.setDB(af.getAccess());

    // Before registration the id is unknown, so the check fails.
    assertFalse(db.checkID("ann", "pass1"));
    String answer = db.register(user("ann", "pass1"), "Ann", "Lee");
    assertTrue(answer.contains("Thank"), answer);

    try (Connection c = DriverManager.getConnection(TestUserServer.url, "sa", "");
        ResultSet rs = c.createStatement().executeQuery(
            "select passwd, title, firstname, lastname, emailaddr, subdate from user_info where id = 'ann'")) {
      assertTrue(rs.next());
      // The first and last names are stored from register's own arguments; subdate only has to be
      // set.
      assertTrue(rs.getString(1).equals("pass1") && rs.getString(2).equals("Dr.")
          && rs.getString(3).equals("Ann") && rs.getString(4).equals("Lee")
          && rs.getString(5).equals("ann@example.org") && rs.getDate(6) != null);
    }

    // A registered id logs in with its password, the password compared trimmed, as the cluster does.
    assertTrue(db.checkID("ann", "pass1"));
    assertTrue(db.checkID("ann", " pass1 "));
    assertFalse(db.checkID("ann", "other"));

    // The same id again is refused, with any password: the answer counts as a failure.
    String again = db.register(user("ann", "pass2"), "Ann", "Lee");
    // Failure shows in the answer's text, which contains neither a thank-you nor PASS.
    assertFalse(again.contains("PASS") || again.contains("Thank"), again);
    // The stored password stays pass1, so the second password does not log in.
    assertFalse(db.checkID("ann", "pass2"));
  }

  @Test
  void withoutTheServerTheAdapterAnswersFailure() {
    // setDB is never called, so the adapter has no access object to use.
    DatabaseAdapter db = new DatabaseAdapterImpl();
    assertFalse(db.checkID("ann", "pass1"));
    String answer = db.register(user("ann", "pass1"), "Ann", "Lee");
    assertFalse(answer.contains("PASS") || answer.contains("Thank"), answer);
  }
}
