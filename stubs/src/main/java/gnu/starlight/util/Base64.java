// Stand-in for gnu.starlight.util.Base64 (served by no registry): hands on to java.util.Base64,
// with no line breaks in what it writes; like MIME decoders, decode skips non-alphabet characters.
package gnu.starlight.util;

public class Base64 {

  public static char[] encode(byte[] data) {
    return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
  }

  public static byte[] decode(char[] data) {
    return java.util.Base64.getMimeDecoder().decode(new String(data));
  }
}
