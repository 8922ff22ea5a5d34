/*
 * Parses one Set-Cookie header value into a Cookie that holds a name, value, domain, path, expiry
 * and secure flag. parse starts from defaults taken from the request URL, splits the header on
 * semicolons, and lets the domain, path, expires and secure attributes override those defaults.
 * The first other pair becomes the name and value. A domain attribute that does not cover the
 * request host, or a header with no such pair, makes parse return null.
 */
package ice.htmlbrowser;

import java.io.Serializable;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

class Cookie implements Serializable {
  String value, name, domain, path;
  boolean secure;
  Date expires;

  Cookie() {
    value = null;
    name = null;
    secure = false;
    expires = null;
  }

  /**
   * Defaults are the request host and the directory part of the request path, so "/a/b.html"
   * becomes "/a/" while "/a/" stays unchanged.
   */
  Cookie(URL url) {
    this();
    domain = url.getHost();
    path = url.getPath();

    if (!path.endsWith("/")) {
      int i = path.lastIndexOf('/');
      if (i >= 0)
        path = path.substring(0, i + 1);
    }
  }

  private static boolean domainMatches(String host, String domain) {
    if (host == null || domain == null || domain.length() == 0)
      return false;
    host = host.toLowerCase();
    domain = domain.toLowerCase();
    if (domain.startsWith("."))
      return host.endsWith(domain) || host.equals(domain.substring(1));
    return host.equals(domain) || host.endsWith("." + domain);
  }

  /**
   * Tries three GMT patterns in US locale in turn and keeps the first that parses. If none parses
   * it returns null, which leaves the cookie without an expiry date.
   */
  private static Date parseExpires(String s) {
    Date d = null;
    if (d == null) {
      DateFormat df = new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss", Locale.US);
      df.setTimeZone(TimeZone.getTimeZone("GMT"));
      try {
        d = df.parse(s);
      } catch (Exception e) {
      }
    }
    if (d == null) {
      DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss", Locale.US);
      df.setTimeZone(TimeZone.getTimeZone("GMT"));
      try {
        d = df.parse(s);
      } catch (Exception e) {
      }
    }
    if (d == null) {
      DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
      df.setTimeZone(TimeZone.getTimeZone("GMT"));
      try {
        d = df.parse(s);
      } catch (Exception e) {
      }
    }
    return d;
  }

  static Cookie parse(URL url, String header) {
    Cookie c = new Cookie(url);

    StringTokenizer st = new StringTokenizer(header, ";", false);
    while (st.hasMoreTokens()) {
      String av = st.nextToken();
      String a, v;
      int i = av.indexOf('=');
      // A token with no '=', or one that starts with '=', is taken whole as the attribute name
      // with an empty value.
      if (i > 0) {
        a = av.substring(0, i);
        v = av.substring(i + 1);
      } else {
        a = av;
        v = "";
      }
      a = a.trim();
      v = v.trim();

      if (a.equalsIgnoreCase("domain")) {
        if (v.length() > 0) {
          if (!domainMatches(url.getHost(), v))
            return null;
          String d = v.startsWith(".") ? v.substring(1) : v;
          // A domain with no inner dot, such as "com" or ".com", is refused unless it equals the
          // host itself.
          if (d.indexOf('.') < 0 && !d.equalsIgnoreCase(url.getHost()))
            return null;
          // Kept with any leading dot, since domainMatches accepts both forms.
          c.domain = v;
        }
      } else if (a.equalsIgnoreCase("path"))
        c.path = v;
      else if (a.equalsIgnoreCase("expires"))
        c.expires = parseExpires(v);
      else if (a.equalsIgnoreCase("secure"))
        c.secure = true;
      else if (c.name == null) {
        // Only the first non-attribute pair is used, and any later pairs are ignored.
        c.name = a;
        c.value = v;
      }
    }

    if (c.name == null || c.value == null)
      c = null;
    return c;
  }
}
