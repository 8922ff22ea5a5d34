/*
 * Produces the escaped forms that Decode reverses. encode puts z before each listed character and
 * replaces that character with a code letter or digit. It escapes z itself as zp, so markers stay
 * unambiguous. quote does the same with a backslash for single quote, double quote and backslash.
 * Both edit one buffer in place while scanning it.
 */
package ogi.diom.util;

public class Encode {

	public static String encode(String str) {
		char[] array = new char[1];

		array[0] = 'z';              // z
		StringBuffer sb = new StringBuffer(str);
		int len = sb.length();

		for (int i = 0; i < len; ++i) {
			// Each branch inserts the marker before the character, steps onto it, overwrites it
			// with the code and grows len. Example: a/b becomes azmb, and since i stops on m, b is
			// scanned next.
			if (sb.charAt(i) == array[0]) {        // z
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'p');
				++len;
			} else if (sb.charAt(i) == '|') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'l');
				++len;
			} else if (sb.charAt(i) == ' ' || 
                       sb.charAt(i) == '\t' || 
                       sb.charAt(i) == '\r' ||
                       sb.charAt(i) == '\n') {

				// Tab, carriage return and line feed share code s with space, so Decode.decode
				// gives each of them back as a plain space.
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 's');
				++len;
			} else if (sb.charAt(i) == '!') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '1');
				++len;
			} else if (sb.charAt(i) == '@') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '2');
				++len;
			} else if (sb.charAt(i) == '#') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '3');
				++len;
			} else if (sb.charAt(i) == '$') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '4');
				++len;
			} else if (sb.charAt(i) == '%') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '5');
				++len;
			} else if (sb.charAt(i) == '^') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '6');
				++len;
			} else if (sb.charAt(i) == '&') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '7');
				++len;
			} else if (sb.charAt(i) == '*') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '8');
				++len;
			} else if (sb.charAt(i) == '(') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '9');
				++len;
			} else if (sb.charAt(i) == ')') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, '0');
				++len;
			}  else if (sb.charAt(i) == '=') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'e');
				++len;
			} else if (sb.charAt(i) == ':') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'c');
				++len;
			} else if (sb.charAt(i) == '/') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'm');
				++len;
			}  else if (sb.charAt(i) == '\\') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'b');
				++len;
			}  else if (sb.charAt(i) == '.') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'n');
				++len;
			}  else if (sb.charAt(i) == ',') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'h');
				++len;
			}  else if (sb.charAt(i) == '\'') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'w');
				++len;
			}  else if (sb.charAt(i) == '\"') {
				sb.insert(i, array);
				++i;
				sb.setCharAt(i, 'q');
				++len;
			}
		}

		// Characters not listed above, such as other letters, digits and hyphens, are left
		// unchanged.
		return sb.toString();
	}

	public static void main(String[] args) {
		String str = "http://a";
		System.out.println(str);
		System.out.println(encode(str));

		String str1 = "this ' is a test";
		System.out.println(str1);
		System.out.println(quote(str1));

		String str2 = "this \\ is a test";
		System.out.println(str2);
		System.out.println(quote(str2));
	}

	/**
	 * Null gives an empty string. Example: it's becomes it\ss.
	 */
	public static String quote(String str) {
		if (str == null) return "";

		StringBuffer sb = new StringBuffer(str);
		int len = sb.length();

		for (int i = 0; i < len; ++i) {
			if (sb.charAt(i) == '\'') {
				sb.insert(i, '\\');
				++i;
				sb.setCharAt(i, 's');
				++len;
			} else if (sb.charAt(i) == '\"') {
				sb.insert(i, '\\');
				++i;
				sb.setCharAt(i, 'd');
				++len;
			} else if (sb.charAt(i) == '\\') {
				// Escaping the backslash keeps a literal \s in the input from being read as a
				// quote: \s becomes \bs, which Decode.quote turns back into \s.
				sb.insert(i, '\\');
				++i;
				sb.setCharAt(i, 'b');
				++len;
			}
		}

		return sb.toString();
	}
}
