package ogi.diom.util;

import java.util.Vector;

/**
 * Utility class used to do operations on strings.
 */
public class StringUtils {
	/**
	 * Joins an array of strings using a separator.
	 * 
	 * @param sep
	 *            The separator.
	 * @param parts
	 *            The array of strings to join.
	 * @return The joined string.
	 */
	public static String join(String sep, String[] parts) {
		StringBuffer temp = new StringBuffer();
		int i;
		for (i = 0; i < parts.length; i++) {
			temp.append(parts[i]);
			// The separator goes only between elements. For example, join(",", {"a","b","c"})
			// gives "a,b,c" and an empty array gives "".
			if (i < parts.length - 1)
				temp.append(sep);
		}
		return temp.toString();
	}

	/**
	 * Joins a vector of strings using a separator.
	 * 
	 * @param sep
	 *            The separator.
	 * @param parts
	 *            The vector of strings to join.
	 * @return The joined string.
	 */
	public static String join(String sep, Vector parts) {
		StringBuffer temp = new StringBuffer();
		int i;
		for (i = 0; i < parts.size(); i++) {
			// Each element's toString is used, so a null element throws NullPointerException.
			temp.append(parts.elementAt(i).toString());
			if (i < parts.size() - 1)
				temp.append(sep);
		}
		return temp.toString();
	}

	/**
	 * Splits a string on a separator.
	 * 
	 * @param sep
	 *            The separator.
	 * @param str
	 *            The string to split.
	 * @return A vector of the tokens.
	 */
	public static Vector split(String sep, String str) {
		Vector strVec = new Vector();
		int offset = 0, offset2 = 0;
		offset2 = str.indexOf(sep, offset);
		if (offset2 != -1) {
			do {
				strVec.addElement(str.substring(offset, offset2));
				offset = offset2 + sep.length();
				offset2 = str.indexOf(sep, offset);
			} while (offset2 != -1 && offset < str.length());
		}
		// The text after the last separator is always added. For example, split(",", "a,b,") gives
		// ["a","b",""], and text with no separator gives a single element.
		strVec.addElement(str.substring(offset));
		return strVec;
	}

}
