package ogi.diom.util;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.MalformedURLException;
import java.net.URL;

/* This class will retrieve the contents of a specified url and keep them
 * visible as a string.
 *
 *@see java.net.URL
 */
public class URLRetriever {
    URL url;
    /**
     * "initial" marks not-yet-fetched for getContents. Once a fetch fails, it stays "initial" and
     * getContents tries again.
     */
    String contents = "initial";

    /**
     * Constructor takes url string as parameter.
     */
    public URLRetriever(String url_) throws MalformedURLException {
	url = new URL(url_);
    }

    /**
     * Constructor takes URL as parameter.
     */
    public URLRetriever (URL url_) {
	url = url_;
    }

    /**
     * Return just the body without header or footer.
     */
    public String getBody () {
	// getBody always refetches. The strip methods then work on the current contents, so the header
	// is cut before the footer is searched.
	retrieve();
	stripHeader();
	stripFooter();
	return contents;
    }

    /**
     * Return the contents without altering or stripping.
     */
    public String getContents () {
	if (contents.equals("initial")) {
	    return retrieve();
	}
	return contents;
    }


    /**
     * Demo run: this fetches a page (the system property URLRetriever.url, by default a public
     * page), then fetches it again and finally strips the freshly fetched text.
     */
    public static void main (String[] args) {
	try {
	    URLRetriever r = new URLRetriever(new URL(System.getProperty("URLRetriever.url", "http://altavista.digital.com")));
	    System.out.println("before:\n" + r.getContents() + "\n");
	    System.out.println("after:\n\n" + r.retrieve());
	    System.out.println("after strip all:\n\n" + r.stripAll());
	} catch (MalformedURLException e1) {
	    System.out.println("Error: " + e1);
	}
    }

    /**
     * Retrieve contents.
     */
    public String retrieve () {
	try {
	    int size = 4096;
	    StringBuffer tmp = new StringBuffer (size);
	    // The cast expects the URL's content to be a stream. Any other content type throws
	    // ClassCastException, which is not caught here.
	    FilterInputStream instream = new BufferedInputStream ((InputStream)url.getContent());
	    InputStreamReader ir = new InputStreamReader (instream);
	    LineNumberReader r = new LineNumberReader (ir);
	    try {
	    for (String l = r.readLine(); l!=null; l = r.readLine()) {
		// Lines are rejoined with "\n", so CRLF becomes LF and the result always ends with a
		// newline.
		tmp.append(l+"\n");
	    }
	    contents = tmp.toString();
	    } finally {
	    r.close();
	    ir.close();
	    instream.close();
	    }
	} catch (IOException e2) {
	    // On an IOException, contents keeps its previous value, which is "initial" on a first
	    // fetch.
	    System.out.println("Error in URLRetriever.retrieve: " + e2);
	}
	return contents;
    }

    /**
     * Strip the header, footer, images and maps.
     */
    public String stripAll () {
	stripHeader ();
	stripFooter ();
	stripImages ();
	stripMaps ();
	return contents;
    }

    /**
     * Remove lower bound of the contents: everything after the </BODY> tag (if present).
     */
    public String stripFooter () {
	int start = contents.indexOf("</body>");
	int tmp = contents.indexOf("</BODY>");
	// If both casings occur, the later one is used. If only one occurs, it wins over -1.
	if (tmp > start) { start = tmp; }

	if (start < 0) {
	    System.out.println("\nWarning -- no footer ----\n");
	    return contents;
	}
	// Cutting at the tag's start also removes the "</body>" tag itself.
	contents = contents.substring(0, start);
	return contents;
    }

    /**
     * Remove upper bound of the contents marked by the /HEAD tag alone. I'm not sure what might be in 
     * front of the /HEAD, and I don't want to lose stuff. But to be safe we want to get right down to
     * the contents of <BODY> so we can stil have a clean contents.
     */
    public String stripHeader () {
	int start_upper = contents.indexOf("</HEAD>");
	int start_lower = contents.indexOf("</head>");
	int start;
	if (start_lower > start_upper) start = start_lower;
	else start = start_upper;

	if (start < 0) {
	    System.out.println("\nWarning -- no header----\n");
	    return contents;
	}
	// 7 is the length of "</HEAD>", so the header tag is dropped along with everything before it.
	start += 7;
	contents = contents.substring(start);

	start_upper = contents.indexOf("<BODY");
	start_lower = contents.indexOf("<body");
	
	if (start_lower > start_upper) start = start_lower;
	else start = start_upper;
	
	if (start < 0) {
	    System.out.println("\n\n\n\n\n\n\n\n\n\nWarning -- no header----\n\n\n\n");
	    return contents;
	}

	int end = contents.indexOf(">", start);
	if (end < 0) return contents;

	// Only the opening body tag is removed and what follows it is kept. For example, "x<body
	// bgcolor=w>y" becomes "xy".
	contents = contents.substring(0, start) + contents.substring(end+1);
	return contents;
    }

    /**
     * Strip the iframes out of the contents.
     */
    public String stripIframe () {
	int start_lower = contents.indexOf("<iframe");
	int start_upper = contents.indexOf("<IFRAME");
	int end_lower, end_upper, end;

	if (start_upper > start_lower) start_lower = start_upper;
	while (start_lower >= 0) {
	    end_lower = contents.indexOf("</iframe>", start_lower);
	    end_upper = contents.indexOf("</IFRAME>", start_lower);
	    // min picks the earlier closing tag, but returns -1 when only one casing is present, hence
	    // the fallback to max.
	    end = Math.min(end_lower, end_upper);
	    if (end < 0) {
		end = Math.max(end_lower, end_upper);
		if (end < 0) { break; }
	    }
	    // 9 is the length of "</iframe>". The whole frame and its contents are removed.
	    contents = contents.substring(0, start_lower) + contents.substring(end+9);
	    start_lower = contents.indexOf("<iframe");
	    start_upper = contents.indexOf("<IFRAME");
	    if (start_upper > start_lower) start_lower = start_upper;
	}

	return contents;
    }

    /**
     * Strip out images. IMG tags typically occur by themselves, but not alone. We can safely remove
     * them alone. But if the IMG is not alone, too bad--we'll lose what happens to be in the tag and
     * we won't know it.
     */
    public String stripImages () {
	int start_upper = contents.indexOf("<IMG");
	int start_lower = contents.indexOf("<img");
	int end;

	// After each removal the search starts again from the beginning of the shortened text.
	if (start_lower > start_upper) { start_upper = start_lower; }
	while (start_upper >= 0) {
	    end = contents.indexOf(">", start_upper);
	    if (end < 0) break;
	    contents = contents.substring(0, start_upper) + contents.substring(end+1);
	    start_upper = contents.indexOf("<IMG");
	    start_lower = contents.indexOf("<img");
	    if (start_lower > start_upper) start_upper = start_lower;
	}
	return contents;
    }

    /**
     * Strip all image maps.
     */
    public String stripMaps () {
	int start_upper = contents.indexOf("<MAP");
	int start_lower = contents.indexOf("<map");
	int end_upper, end_lower, end;

	if (start_lower > start_upper) { start_upper = start_lower; }
	while (start_upper >= 0) {
	    end_upper = contents.indexOf("</MAP>", start_upper);
	    end_lower = contents.indexOf("</map>", start_upper);
	    end = Math.min (end_upper, end_lower);
	    if (end < 0) { end = Math.max(end_upper, end_lower); }
	    if (end < 0) { break; }
	    // 6 is the length of "</MAP>". The whole map, including its areas, is removed.
	    contents = contents.substring(0, start_upper) + contents.substring(end+6);
	    start_upper = contents.indexOf("<MAP");
	    start_lower = contents.indexOf("<map");
	    if (start_lower > start_upper) start_upper = start_lower;
	}
	return contents;
    }


}
