/*
 * Keeps the in-memory cookie jar for URL connections. storeCookies passes every Set-Cookie
 * response header through Cookie.parse and merges each result with addCookie. sendCookies picks
 * the unexpired cookies whose domain and path match an http or https request and sends them as one
 * Cookie header. writeCookies and readCookies save and restore the jar through object streams. The
 * static enabled flag makes all four of these methods return without doing anything.
 */
package ice.htmlbrowser;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Vector;

class CookieSupport {
  /**
   * Static, so one switch covers every CookieSupport instance.
   */
  static boolean enabled = true;

  /**
   * Holds at most one Cookie per domain, path and name, because addCookie replaces an existing
   * match instead of appending.
   */
  private Vector cookies = new Vector();

  boolean storeCookies(URL url, URLConnection con) {
    if (!enabled)
      return false;
    boolean got = false;
    String h = "";
    // Scans header indexes from 1 upward and stops at the first index whose key is null.
    for (int i = 1; h != null; i++) {
      h = con.getHeaderFieldKey(i);
      String v = con.getHeaderField(i);
      if (h != null && v != null && "set-cookie".equalsIgnoreCase(h)) {
        Cookie c = Cookie.parse(url, v);
        if (c != null) {
          addCookie(c);
          got = true;
        }
      }
    }

    return got;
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
   * Matches only on a path boundary: cookie path "/a" matches "/a" and "/a/x" but not "/ab", and
   * "/a/" matches "/a/x". An empty request path counts as "/".
   */
  private static boolean pathMatches(String path, String cookiePath) {
    if (path == null || path.length() == 0)
      path = "/";
    if (!path.startsWith(cookiePath))
      return false;
    return path.length() == cookiePath.length() || cookiePath.endsWith("/")
        || path.charAt(cookiePath.length()) == '/';
  }

  private void addCookie(Cookie c) {
    // A cookie that arrives already expired deletes the stored entry with the same domain, path
    // and name and is not stored itself.
    boolean expired = c.expires != null && c.expires.before(new Date());
    for (int i = 0, n = cookies.size(); i < n; i++) {
      Cookie d = (Cookie) cookies.elementAt(i);
      // Domains are compared exactly, so ".x.com" and "x.com" are kept as separate entries.
      if (c.domain.equals(d.domain) && c.path.equals(d.path)) {
        if (c.name.equals(d.name)) {
          if (expired)
            cookies.removeElementAt(i);
          else
            cookies.setElementAt(c, i);
          return;
        }
      }
    }
    if (!expired)
      cookies.addElement(c);
  }

  void sendCookies(URL url, URLConnection con) {
    if (!enabled)
      return;

    String h = url.getHost();
    if (h == null || (!"http".equals(url.getProtocol()) && !"https".equals(url.getProtocol())))
      return;

    Vector v = new Vector();
    for (int i = 0, n = cookies.size(); i < n; i++) {
      Cookie c = (Cookie) cookies.elementAt(i);
      if (c.expires != null && c.expires.before(new Date()))
        continue;
      if (domainMatches(h, c.domain) && pathMatches(url.getPath(), c.path))
        v.addElement(c);
    }

    if (v.size() < 1)
      return;

    // Joined in jar order, for example "a=1; b=2".
    String cookies = "";
    for (int i = 0, n = v.size(); i < n; i++) {
      Cookie c = (Cookie) v.elementAt(i);
      if (i != 0)
        cookies += "; ";
      cookies += c.name + "=" + c.value;
    }
    con.setRequestProperty("Cookie", cookies);
  }

  void writeCookies(ObjectOutput out) {
    if (!enabled)
      return;
    try {
      Vector v = new Vector();
      for (int i = 0; i < cookies.size(); i++) {
        Cookie c = (Cookie) cookies.elementAt(i);
        // Only cookies whose expiry is still in the future are written. Cookies with no expiry
        // date live only in memory.
        if (c.expires != null && c.expires.after(new Date()))
          v.addElement(c);
      }

      out.writeObject(v);
    } catch (Exception e) {
    }
  }

  void readCookies(ObjectInput in) {
    if (!enabled)
      return;
    try {
      // Every restored cookie goes through addCookie, so expired ones are dropped and duplicates
      // replace stored entries. A read error is swallowed, and cookies added before the error are
      // kept.
      Vector v = (Vector) in.readObject();
      for (int i = 0; i < v.size(); i++)
        addCookie((Cookie) v.elementAt(i));
    } catch (Exception e) {
    }
  }
}
