/*
 * Drives the WeatherStation window against a fresh database, given through the WeatherStation.url
 * property, and checks the updated_weather table after two submits. call() invokes the window's
 * private no-argument getters by reflection to reach its combo boxes and button. weather() reads
 * the table back sorted by city, one line per row.
 */
package ogi.cq.alp.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import ogi.cq.TestDatabase;

class WeatherStationTest {

  /**
   * Looks the method up on WeatherStation itself with getDeclaredMethod, so only methods declared
   * there, private ones included, are found.
   */
  static Object call(Object o, String name) throws Exception {
    Method m = WeatherStation.class.getDeclaredMethod(name);
    m.setAccessible(true);
    return m.invoke(o);
  }

  /**
   * Each row becomes city, temp, wind and description separated by spaces, in city order, so the
   * whole table compares as one string.
   */
  static String weather(String url) throws Exception {
    StringBuilder sb = new StringBuilder();
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("select city, temp, wind, descrip from updated_weather order by city")) {
      while (rs.next())
        sb.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(' ')
            .append(rs.getString(3)).append(' ').append(rs.getString(4)).append('\n');
    }
    return sb.toString();
  }

  @Test
  @Timeout(180)
  void submitForTwoCitiesChangesTheirRows() throws Exception {
    String url = TestDatabase.create("weather");
    System.setProperty("WeatherStation.url", url);
    WeatherStation[] w = new WeatherStation[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          w[0] = new WeatherStation("Weather Station");
          w[0].setVisible(true);
          // Each pick sets the four combo boxes in the order city, temperature, wind and
          // description, then clicks the button. Both submits run inside one invokeAndWait.
          String[][] picks = {{"KOKC", "90", "40", "Thunderstorm"}, {"KLNK", "-10", "0", "Blizzard"}};
          for (String[] p : picks) {
            for (int i = 0; i < 4; i++)
              ((JComboBox) call(w[0], "getJComboBox" + (i + 1))).setSelectedItem(p[i]);
            ((JButton) call(w[0], "getJButton1")).doClick();
          }
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      // KELP keeps its seeded values, so a submit changes only the chosen city's row.
      assertEquals("KELP 70 10 Clear\nKLNK -10 0 Blizzard\nKOKC 90 40 Thunderstorm\n", weather(url));
    } finally {
      // Clearing the property in finally keeps the URL from reaching later tests even when the
      // assertion fails.
      System.clearProperty("WeatherStation.url");
      SwingUtilities.invokeAndWait(() -> w[0].dispose());
    }
  }
}
