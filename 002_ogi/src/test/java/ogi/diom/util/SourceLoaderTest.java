/*
 * Tests SourceLoader loading profiles and a source table from a SourceServer over a raw socket
 * (host and port) and over HTTP (a base URL). start fixes Utils.cgiURLString to a free localhost
 * port before Utils is first loaded, then opens the server's socket on any free port and its HTTP
 * side on that catalog port. Both tests share one server, and assertProfiles holds the checks they
 * have in common.
 */
package ogi.diom.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ogi.diom.router.SourceProfile;
import sourceserver.SourceServer;

/** SourceLoader against the source-server stand-in, by socket and by servlet. */
class SourceLoaderTest {

  static SourceServer server;
  /**
   * Picked by startSocket(0).
   */
  static int socketPort;
  /**
   * The port of the catalog URL in Utils.cgiURLString, so catalog requests reach this server.
   */
  static int httpPort;

  /**
   * The header row comes first, then the id 2 row before the id 1 row, so a reply ordered by id
   * can be told apart from this order.
   */
  static final String[][] TABLE = {
    {"ID", "NAME", "TYPE", "POINTER", "KEYWORDS"},
    {"2", "Air fields", "oracle", "http://localhost/air", "airfield runway"},
    {"1", "Weather", "oracle", "http://localhost/weather", "weather wind"}};

  @BeforeAll
  static void start() throws Exception {
    // Utils.cgiURLString is read once, when Utils is loaded: point it at the stand-in first.
    if (System.getProperty("cgiURLString") == null) {
      // An existing setting is kept. Binding port 0 and closing at once finds a port that is free
      // again for startHttp to take.
      try (ServerSocket free = new ServerSocket(0)) {
        System.setProperty("cgiURLString",
            "http://localhost:" + free.getLocalPort() + SourceServer.CATALOG_PATH);
      }
    }
    // Reading the field loads Utils here if nothing loaded it earlier.
    URL catalog = new URL(Utils.cgiURLString);
    // A host other than localhost means Utils read the setting before start set it.
    assertEquals("localhost", catalog.getHost(), "Utils was loaded before the setting");
    server = new SourceServer(Arrays.asList("ID=1 CATEGORY=weather", "ID=2 CATEGORY=airzsfields"),
        "demo_repos_list", TABLE);
    socketPort = server.startSocket(0);
    httpPort = server.startHttp(catalog.getPort());
  }

  @AfterAll
  static void stop() {
    server.stop();
  }

  /**
   * Profiles are keyed by their ID string, and the log must record each added profile by its
   * category.
   */
  private static void assertProfiles(SourceLoader loader) {
    Hashtable profiles = loader.getProfiles();
    assertEquals(2, profiles.size());
    assertEquals("weather", ((SourceProfile) profiles.get("1")).getCategory());
    assertEquals("air fields", ((SourceProfile) profiles.get("2")).getCategory());
    assertTrue(loader.getLog().contains("Added profile: air fields"), loader.getLog());
  }

  @Test
  void socketLoadsProfilesThenTheTableThroughTheCatalog() {
    // Passing host and port as strings selects the socket path.
    SourceLoader loader = new SourceLoader("localhost", String.valueOf(socketPort));
    loader.loadSources();
    assertProfiles(loader);
    assertTrue(loader.isLoaded());
    String[][] table = loader.getSrcTable();
    // The catalog answers rtrQryString: its columns, ordered by id.
    assertArrayEquals(TABLE[0], table[0]);
    // Id 1 comes before id 2, so TABLE's two data rows come back swapped.
    assertArrayEquals(TABLE[2], table[1]);
    assertArrayEquals(TABLE[1], table[2]);
  }

  @Test
  void servletLoadsProfilesAndTable() {
    SourceLoader loader = new SourceLoader("http://localhost:" + httpPort);
    loader.loadSources();
    assertProfiles(loader);
    // Over the servlet the table comes back exactly as served, rows in TABLE's order.
    assertArrayEquals(TABLE, loader.getSrcTable());
    loader.setColNums();
    // KEYWORDS is at index 4 of the header row, counting from 0.
    assertTrue(loader.getLog().contains("KEYWORD field number 4"), loader.getLog());
  }
}
