package ice.htmlbrowser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens a URL for the parser: GET, or POST with form data, with the cookies stored for the host
 * sent along and those the server sets stored. reopen makes the same request again.
 */
class BrowserURLLoader {
    private static CookieSupport cookies = new CookieSupport();

    private URL url;
    private String postData;
    private URLConnection connection;
    private InputStream in;

    BrowserURLLoader(URL url, String postData) throws IOException {
        this.url = url;
        this.postData = postData;
        reopen();
    }

    void reopen() throws IOException {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        connection = url.openConnection();
        cookies.sendCookies(url, connection);
        if (postData != null && connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(postData.getBytes("ISO-8859-1"));
            out.close();
        }
        connection.connect();
        cookies.storeCookies(url, connection);
        in = null;
    }

    /** The response body; for an HTTP error, the server's error page. */
    InputStream getInputStream() throws IOException {
        if (in == null) {
            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                InputStream err = connection instanceof HttpURLConnection
                        ? ((HttpURLConnection) connection).getErrorStream() : null;
                if (err == null) throw e;
                in = err;
            }
        }
        return in;
    }

    URLConnection getConnection() {
        return connection;
    }
}
