/*
 * Reverses the escapes that Encode writes. decode turns each z-plus-code pair back into one
 * character, and quote does the same for backslash pairs. Both scan left to right, and on each
 * pair they rebuild the buffer one character shorter in real content. len tracks that content, and
 * the padding is cut off at the end.
 */
package ogi.diom.util;

public class Decode {

	public static String decode(String str) {
		char slash = 'z';

		StringBuffer sb = new StringBuffer(str);
		int len = sb.length();

		char[] array = new char[sb.length()];
		for (int i = 0; i < len; ++i) {
			if (sb.charAt(i) == slash) {
				// Copies the text before the marker, then the text after the code character
				// shifted left by one, which leaves slot i free for the decoded character.
				sb.getChars(0, i, array, 0);

				if (i + 2 < sb.length()) {
					sb.getChars(i + 2, sb.length(), array, i + 1);
				}

				// A z at the very end makes charAt(i + 1) throw StringIndexOutOfBoundsException.
				// The decoded character is not rescanned: zpzs gives z followed by a space, not a
				// second escape.
				if (sb.charAt(i + 1) == 'p')
					array[i] = 'z';
				 else
				if (sb.charAt(i + 1) == 's')
					array[i] = ' ';
				 else
				if (sb.charAt(i + 1) == 'l')
					array[i] = '|';
				 else
				if (sb.charAt(i + 1) == 'e')
					array[i] = '=';
				 else
				if (sb.charAt(i + 1) == 'm')
					array[i] = '/';
				 else
				if (sb.charAt(i + 1) == 'c')
					array[i] = ':';
				 else
				if (sb.charAt(i + 1) == 'b')
					array[i] = '\\';
				 else
				if (sb.charAt(i + 1) == 'n')
					array[i] = '.';
				 else
				if (sb.charAt(i + 1) == 'h')
					array[i] = ',';
				 else
				if (sb.charAt(i + 1) == 'w')
					array[i] = '\'';
				 else
				if (sb.charAt(i + 1) == 'q')
					array[i] = '\"';
				 else
				if (sb.charAt(i + 1) == '1')
					array[i] = '!';
				 else
				if (sb.charAt(i + 1) == '2')
					array[i] = '@';
				 else
				if (sb.charAt(i + 1) == '3')
					array[i] = '#';
				 else
				if (sb.charAt(i + 1) == '4')
					array[i] = '$';
				 else
				if (sb.charAt(i + 1) == '5')
					array[i] = '%';
				 else
				if (sb.charAt(i + 1) == '6')
					array[i] = '^';
				 else
				if (sb.charAt(i + 1) == '7')
					array[i] = '&';
				 else
				if (sb.charAt(i + 1) == '8')
					array[i] = '*';
				 else
				if (sb.charAt(i + 1) == '9')
					array[i] = '(';
				 else
				if (sb.charAt(i + 1) == '0')
					array[i] = ')';

				sb = new StringBuffer(new String(array));
				// len counts real characters only, so the loop never reaches the padding slots.
				--len;
			}
		}

		// Cutting at len drops the NUL padding and keeps any real leading or trailing whitespace.
		return sb.toString().substring(0, len);
	}

	public static void main(String[] args) {
		String str = "http://\\athis.is,atestzszbzmzb\"'";
		String str1 = Encode.encode(str);
		String str2 = decode(str1);

		System.out.println(str);
		System.out.println(str1);
		System.out.println(str2);

		if (str.equals(str2))
			System.out.println("\nDecode.decode passes test");
		else
			System.out.println("\nDecode.decode FAILED test");

		String str3 = Encode.quote(str);
		String str4 = quote(str3);

		System.out.println(str);
		System.out.println(str3);
		System.out.println(str4);

		if (str.equals(str4))
			System.out.println("\nDecode.quote passes test");
		else
			System.out.println("\nDecode.quote FAILED test");
	}

	public static String quote(String str) {
		// Null gives an empty string, and a lone backslash at the end makes charAt(i + 1) throw.
		if (str == null) return "";

		char slash = '\\';

		StringBuffer sb = new StringBuffer(str);
		int len = sb.length();

		char[] array = new char[sb.length()];
		for (int i = 0; i < len; ++i) {
			if (sb.charAt(i) == slash) {
				sb.getChars(0, i, array, 0);

				if (i + 2 < sb.length()) {
					sb.getChars(i + 2, sb.length(), array, i + 1);
				}

				// Only \s, \d and \b collapse. For any other letter the buffer is not rebuilt and
				// len is unchanged, so a pair like \x stays as two characters.
				if (sb.charAt(i + 1) == 's') {
					array[i] = '\'';
					sb = new StringBuffer(new String(array));
					--len;
				} else
				if (sb.charAt(i + 1) == 'd') {
					array[i] = '\"';
					sb = new StringBuffer(new String(array));
					--len;
				} else
				if (sb.charAt(i + 1) == 'b') {
					array[i] = '\\';
					sb = new StringBuffer(new String(array));
					--len;
				}
			}
		}

		return sb.toString().substring(0, len);
	}
}
