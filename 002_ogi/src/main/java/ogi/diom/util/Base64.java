/*
 * Offers String-to-String Base64 encode and decode built on gnu.starlight.util.Base64, passing
 * null and blank input straight through; main round-trips a sample string and prints whether it
 * passed.
 */
package ogi.diom.util;

public class Base64 {

	public static String decode(String str) {
		if (str == null)
			return "";
		// Null gives an empty string, and empty or whitespace-only input comes back unchanged
		// instead of being converted.
		if (str.length() == 0 || str.trim().equals(""))
			return str;

		return new String(gnu.starlight.util.Base64.decode(getChars(str)));
	}

	public static String encode(String str) {
		if (str == null)
			return "";
		if (str.length() == 0 || str.trim().equals(""))
			return str;

		// getBytes uses the platform default charset.
		return new String(gnu.starlight.util.Base64.encode(str.getBytes()));
	}

// support method

	public static char[] getChars(String str) {
		char[] letters = new char[str.length()];
		str.getChars(0, str.length(), letters, 0);

		return letters;
	}

	public static void main(String[] args) {
		String str = "http://\\athis.is,atestzszbzmzb\"'";
		String str1 = encode(str);
		String str2 = decode(str1);

		System.out.println(str);
		System.out.println(str1);
		System.out.println(str2);

		if (str.equals(str2))
			System.out.println("\nDecode.decode passes test");
		else
			System.out.println("\nDecode.decode FAILED test");
	}
}
