/*
 * Parses a length list such as "10, 50%, 2*" into parallel arrays of numbers and unit types,
 * splitting on commas and whitespace. parseCoord leaves each result in the value and type fields,
 * and the constructor then copies them into position i.
 */
package ice.htmlbrowser;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

final class CoordsList {
  private int value;
  private int type;
  private int[] values;
  private int[] types;

  CoordsList(String coords) {
    StringTokenizer st = new StringTokenizer(coords, " \t\n\r,");
    // The arrays are sized from countTokens, so an empty string gives size 0.
    int count = st.countTokens();
    values = new int[count];
    types = new int[count];

    try {
      int i = 0;
      while (st.hasMoreElements()) {
        String coord = st.nextToken();
        parseCoord(coord);
        values[i] = value;
        types[i] = type;
        i++;
      }
    } catch (NoSuchElementException e) {
      System.out.println(e);
    }
  }

  // type: 0 = pixels, 1 = percentage, 2 = relative
  private void parseCoord(String coord) {
    value = Tag.parseLeadingInt(coord);
    // '%' is checked before '*', so a token containing both counts as a percentage.
    if (coord.indexOf('%') != -1)
      type = 1;
    else if (coord.indexOf('*') != -1) {
      type = 2;
      // A relative value of 0 becomes 1, so a bare "*" means the same as "1*".
      if (value == 0)
        value++;
    } else
      type = 0;
  }

  int[] getValues() {
    return values;
  }

  int[] getTypes() {
    return types;
  }

  int getValue(int i) {
    return values[i];
  }

  int getType(int i) {
    return types[i];
  }

  int size() {
    return values.length;
  }
}
