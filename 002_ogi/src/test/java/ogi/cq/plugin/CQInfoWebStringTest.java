package ogi.cq.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Date;

import org.junit.jupiter.api.Test;

class CQInfoWebStringTest {

  @Test
  void webLineRoundTripsTextThroughBase64() {
    CQInfo cq = new CQInfo("42", new Date(920602763721L), new Date(952135283725L), 300);
    cq.setUserID("scott");
    cq.setName("ammunition watch");
    cq.setSources("jtav");
    // Long enough that a line-wrapping Base64 would break the line.
    cq.setQuery("SELECT ammo_id, qty FROM ammunition WHERE qty > 10 AND unit_id = 'A1' ORDER BY ammo_id");
    cq.setTrigger("0&&8&&*&&*&&*");

    String line = cq.toWebString().trim();
    assertFalse(line.contains("\n"), line);

    CQInfo back = CQInfo.fromWebString(line);
    assertEquals("42", back.getId());
    assertEquals("scott", back.getUserID());
    assertEquals("ammunition watch", back.getName());
    assertEquals("jtav", back.getSources());
    assertEquals(cq.getQuery(), back.getQuery());
    assertEquals("0&&8&&*&&*&&*", back.getTrigger());
    assertEquals(300, back.getInterval());
    assertEquals(952135283725L, back.getEndDate().getTime());
  }
}
