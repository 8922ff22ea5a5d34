package ice.htmlbrowser;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The text of one tag as Lex gives it (without '<' and '>'): the name in upper case and the
 * attributes, looked up in any case. Values may be quoted with " or ', or not at all; an attribute
 * without a value has the value "".
 */
final class Tag {
    private String text;
    private String name;
    private Hashtable attributes = new Hashtable();

    private static final String[] COLOR_NAMES = {"BLACK", "SILVER", "GRAY", "WHITE", "MAROON", "RED",
            "PURPLE", "FUCHSIA", "GREEN", "LIME", "OLIVE", "YELLOW", "NAVY", "BLUE", "TEAL", "AQUA"};
    private static final int[] COLOR_VALUES = {0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000,
            0x800080, 0xFF00FF, 0x008000, 0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080, 0x00FFFF};

    Tag(String text) {
        this.text = text;
        int n = text.length();
        int i = 0;
        while (i < n && Character.isWhitespace(text.charAt(i))) i++;
        int s = i;
        while (i < n && !Character.isWhitespace(text.charAt(i))) i++;
        name = text.substring(s, i).toUpperCase();
        // A tag written as <BR/> keeps its name without the slash.
        if (name.length() > 1 && name.endsWith("/")) name = name.substring(0, name.length() - 1);
        while (i < n) {
            while (i < n && (Character.isWhitespace(text.charAt(i)) || text.charAt(i) == '/')) i++;
            s = i;
            while (i < n && text.charAt(i) != '=' && !Character.isWhitespace(text.charAt(i))) i++;
            if (s == i) {
                i++;
                continue;
            }
            String key = text.substring(s, i).toUpperCase();
            while (i < n && Character.isWhitespace(text.charAt(i))) i++;
            String value = "";
            if (i < n && text.charAt(i) == '=') {
                i++;
                while (i < n && Character.isWhitespace(text.charAt(i))) i++;
                if (i < n && (text.charAt(i) == '"' || text.charAt(i) == '\'')) {
                    char q = text.charAt(i++);
                    s = i;
                    while (i < n && text.charAt(i) != q) i++;
                    value = text.substring(s, i);
                    i++;
                } else {
                    s = i;
                    while (i < n && !Character.isWhitespace(text.charAt(i))) i++;
                    value = text.substring(s, i);
                }
            }
            if (!attributes.containsKey(key)) attributes.put(key, value);
        }
    }

    /** The tag name in upper case, for example "TD" or "/TABLE". */
    String getValue() {
        return name;
    }

    boolean hasAttribute(String key) {
        return attributes.containsKey(key.toUpperCase());
    }

    String getAttribute(String key) {
        return (String) attributes.get(key.toUpperCase());
    }

    String getAttribute(String key, boolean upperCase) {
        String v = getAttribute(key);
        return v != null && upperCase ? v.toUpperCase() : v;
    }

    /** The leading number of the value, or -1 when the attribute is missing or has no digits. */
    int getIntAttribute(String key) {
        String v = getAttribute(key);
        if (v == null) return -1;
        v = v.trim();
        if (v.length() == 0 || !(Character.isDigit(v.charAt(0)) || v.charAt(0) == '-' || v.charAt(0) == '+'))
            return -1;
        return parseLeadingInt(v);
    }

    /** A colour given as #RRGGBB, RRGGBB or one of the sixteen HTML colour names; null otherwise. */
    Color getColorAttribute(String key) {
        String v = getAttribute(key);
        if (v == null) return null;
        v = v.trim();
        for (int i = 0; i < COLOR_NAMES.length; i++)
            if (COLOR_NAMES[i].equalsIgnoreCase(v)) return new Color(COLOR_VALUES[i]);
        if (v.startsWith("#")) v = v.substring(1);
        if (v.length() != 6) return null;
        try {
            return new Color(Integer.parseInt(v, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The number at the start of s, leniently: leading blanks and a sign are allowed and anything
     * after the digits is ignored, so "50%" gives 50 and "3*" gives 3. No digits give 0.
     */
    static int parseLeadingInt(String s) {
        int i = 0;
        int n = s.length();
        while (i < n && Character.isWhitespace(s.charAt(i))) i++;
        boolean negative = false;
        if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+')) negative = s.charAt(i++) == '-';
        int value = 0;
        while (i < n && Character.isDigit(s.charAt(i)) && value < 100000000)
            value = value * 10 + (s.charAt(i++) - '0');
        return negative ? -value : value;
    }

    public String toString() {
        return text;
    }
}
