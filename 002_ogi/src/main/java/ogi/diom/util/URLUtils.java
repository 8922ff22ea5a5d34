/*
 * Fetches web pages over HTTP and turns their HTML into plainer text or extracted pieces. The
 * static fetch methods send a GET or a form-encoded POST, either directly or through an HTTP
 * proxy, and collect the response lines joined by '\n'. Other static methods work only on strings:
 * they cut out the head, footer, images, maps, iframes, links, tags or signature; pull out list
 * blocks, list items and form fields; and replace character entities using the shared replaceMap
 * table. The one instance method, getLinks, scans the text given to the constructor. Fetch errors
 * are printed and the text read so far is returned, except that the POST methods rethrow malformed
 * URLs.
 */
package ogi.diom.util;

import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>

 *  Class URLUtils. A collection of methods for handling with URLs (HTTP-related type re-writing)
 *  (extract Links etc..)
 * </p>
 */

public class URLUtils {

    /**
     * Page text scanned by getLinks. That method replaces it with its signature-stripped form, so
     * a later call sees the stripped text.
     */
    String contents;

    /**
     * Pairs of {entity, replacement}, applied in array order by decode and replaceSpecialChars.
     * Order matters: "&amp;" comes before "&lt;", so "&amp;lt;" first becomes "&lt;" and later
     * becomes "<".
     */
    static public String[][] replaceMap =
    {{"&AElig;","Æ"},{"&#198;","Æ"},{"&Aacute;","Á"},{"&#193;","Á"},
    {"&Acirc;","Â"},{"&#194;","Â"},{"&Agrave;","À"},{"&#192;","À"},{"&Aring;","Å"},
    {"&#197;","Å"},{"&Atilde;","Ã"},{"&#195;","Ã"},{"&Auml;","Ä"},{"&#196;","Ä"},{"&Ccedil;","Ç"},{"&#199;","Ç"},
    {"&ETH;","Ð"},{"&#208;","Ð"},{"&Eacute;","É"},{"&#201;","É"},{"&Ecirc;","Ê"},{"&#202;","Ê"},{"&Egrave;","È"},
    {"&#200;","È"},{"&Euml;","Ë"},{"&#203;","Ë"},{"&Iacute;","Í"},{"&#205;","Í"},{"&Icirc;","Î"},{"&#206;","Î"},
    {"&Igrave;","Ì"},{"&#204;","Ì"},{"&Iuml;","Ï"},{"&#207;","Ï"},{"&Ntilde;","Ñ"},{"&#209;","Ñ"},{"&Oacute;","Ó"},
    {"&#211;","Ó"},{"&Ocirc;","Ô"},{"&#212;","Ô"},{"&Ograve;","Ò"},{"&#210;","Ò"},{"&Oslash;","Ø"},{"&#216;","Ø"},
    {"&Otilde;","Õ"},{"&#213;","Õ"},{"&Ouml;","Ö"},{"&#214;","Ö"},{"&THORN;","Þ"},{"&#222;","Þ"},{"&Uacute;","Ú"},
    {"&#218;","Ú"},{"&Ucirc;","Û"},{"&#219;","Û"},{"&Ugrave;","Ù"},{"&#217;","Ù"},{"&Uuml;","Ü"},{"&#220;","Ü"},
    {"&Yacute;","Ý"},{"&#221;","Ý"},{"&aacute;","á"},{"&#225;","á"},{"&acirc;","â"},{"&#226;","â"},{"&aelig;","æ"},
    {"&#230;","æ"},{"&agrave;","à"},{"&#224;","à"},{"&aring;","å"},{"&#229;","å"},{"&atilde;","ã"},{"&#227;","ã"},
    {"&auml;","ä"},{"&#228;","ä"},{"&ccedil;","ç"},{"&#231;","ç"},{"&eacute;","é"},{"&#233;","é"},{"&ecirc;","ê"},
    {"&#234;","ê"},{"&egrave;","è"},{"&#232;","è"},{"&eth;","ð"},{"&#240;","ð"},{"&euml;","ë"},{"&#235;","ë"},
    {"&iacute;","í"},{"&#237;","í"},{"&icirc;","î"},{"&#238;","î"},{"&igrave;","ì"},{"&#236;","ì"},{"&iuml;","ï"},
    {"&#239;","ï"},{"&ntilde;","ñ"},{"&#241;","ñ"},{"&oacute;","ó"},{"&#243;","ó"},{"&ocirc;","ô"},{"&#244;","ô"},
    {"&ograve;","ò"},{"&#242;","ò"},{"&oslash;","ø"},{"&#248;","ø"},{"&otilde;","õ"},{"&#245;","õ"},{"&ouml;","ö"},
    {"&#246;","ö"},{"&szlig;","ß"},{"&#223;","ß"},{"&thorn;","þ"},{"&#254;","þ"},{"&uacute;","ú"},{"&#250;","ú"},
    {"&ucirc;","û"},{"&#251;","û"},{"&ugrave;","ù"},{"&#249;","ù"},{"&uuml;","ü"},{"&#252;","ü"},{"&yacute;","ý"},
    {"&#253;","ý"},{"&yuml;","ÿ"},{"&#255;","ÿ"},{"&amp;", "&"},{"&#38;","&"},{"&gt;", ">"},{"&#62;", ">"},{"&lt;", "<"},
    {"&#60;", "<"},{"&iexcl;","¡"},{"&#161;", "¡"},{"&pound;", "£"},{"&#163;", "£"},{"&yen;","¥"},{"&#165;","¥"},{
       "&brvbar;","¦"},{"&#166;","¦"},{"&sect;","§"},{"&#167;","§"},{"&copy;","©"},{"&#169;","©"},{"&laquo;", "«"},
    {"&#171;","«"},{"&raquo;", "»"},{"&#187;","»"},{"&not;", "¬"},{"&#172;","¬"},{"&reg;", "®"},{"&#174;","®"},
    {"&deg;", "°"},{"&#176;","°"},{"&plusmn;", "±"},{"&#177;","±"},{"&sup1;", "¹"},{"&#185;","¹"},{"&sup2;", "²"},
    {"&#178;","²"},{"&sup3;", "³"},{"&#179;","³"},{"&micro;", "µ"},{"&#181;","µ"},{"&para;", "¶"},{"&#182;","¶"},
    {"&middot;", "·"},{"&#183;","·"},{"&frac14;", "¼"},{"&#188;","¼"},{"&frac12;", "½"},{"&#189;","½"},{"&frac34;", "¾"},
    {"&#190;","¾"},{"&iquest;", "¿"},{"&#191;","¿"},{"&nbsp;"," "}};

    /**
     * The text is stored as given, with no null check. With null, getLinks catches the resulting
     * NullPointerException, prints it and returns an empty Vector.
     */
    public URLUtils(String contents) {
        this.contents = contents;
    }


    /**
     * Replaces every occurrence of each table entry, in one pass in table order, so
     * "&lt;&lt;" becomes "<<". Null in gives null out.
     */
    public static String decode(String toDecode) {
      if (toDecode == null)
        return null;
      for (int i = 0; i < replaceMap.length; i++) {
        int pos = toDecode.indexOf(replaceMap[i][0]);
        while (pos >= 0) {
          // Each match rebuilds the whole string as prefix + replacement + suffix.
          StringBuffer sb = new StringBuffer(toDecode.substring(0,pos));
          sb.append(replaceMap[i][1]);
          sb.append(toDecode.substring(pos+replaceMap[i][0].length()));
          toDecode = sb.toString();
          // The search resumes just after the inserted text, so a replacement is never rescanned
          // for the same entry. For example, "&amp;amp;" becomes "&amp;" and stays that way,
          // because no later table entry matches "&amp;".
          pos = toDecode.indexOf(replaceMap[i][0], pos+replaceMap[i][1].length());
        }
      }
      return toDecode;
    }

    /**
     * Extract first list from a block of HTML, if none, an empty string ("") is returned.
     *
     * @param block of HTML (String).
     * @return outermost first list, non recursive. Empty string if no list.
     */

    public static String extractFirstList(String block) {
       // The lowercase opening tag is preferred. "<DL>" is searched only when "<dl>" appears
       // nowhere in the block. A null block throws NullPointerException.
       int start = block.indexOf("<dl>");
       if (start < 0) start = block.indexOf("<DL>");
       if (start < 0) return "";
       int end1 = block.indexOf("</dl>", start);
       int end2 = block.indexOf("</DL>", start);
       // A missing spelling gives -1, which wins the min. The max then picks the spelling that was
       // found. For example, end1=-1 and end2=40 give min -1, so end becomes 40.
       int end = Math.min(end1, end2);
       if (end < 0) {
          end = Math.max(end1, end2);
          // An unclosed list returns everything from its opening tag to the end of the block.
          if (end < 0)
           return block.substring(start);
       }

       // Adding 5 keeps the five-character closing tag, so the result includes both tags.
       return block.substring(start, end+5);
    }


     /**
      * Finds the first "<ul>" or "<UL>" block and returns only its inner text, without either tag.
      * When there is no closing tag, the opening tag is kept and the text runs to the end of the
      * block.
      */
     public static String extractFirstUnorderedList(String block) {
       int start = block.indexOf("<ul>");
       if (start < 0) start = block.indexOf("<UL>");
       if (start < 0) return "";
       int end1 = block.indexOf("</ul>", start);
       int end2 = block.indexOf("</UL>", start);
       int end = Math.min(end1, end2);
       if (end < 0) {
          end = Math.max(end1, end2);
          if (end < 0)
           return block.substring(start);
       }
       // For "<ul></ul>", start is 0 and end is 4, so the empty inner text gives "".
       if (start + 4 < end)
        return block.substring(start + 4, end);
       else
        return "";
    }

    public static String extractURL(String link) {
            try {
                    if (link == null) return null;
                    // The search is case-insensitive, but the substring is taken from the original
                    // text at the same indexes.
                    String linkLower = link.toLowerCase();
                    int start = linkLower.indexOf("<a href");
                    if (start < 0) return link;
                    // end is the index just before '>', which drops the closing quote. For `<a
                    // href="x.html">`, start is 0 and '>' is at 16, so substring(9,15) gives
                    // "x.html"; the 9 skips `<a href="`.
                    int end = linkLower.indexOf(">", start)-1;
                    // With no '>' after the anchor, indexOf gives -1, so end is -2 and the input
                    // is returned unchanged.
                    if (end <= 0) return link;
                    return link.substring(start+9, end);
        } catch (Exception e) {
                    return null;
            }
        }

    /**
     * Each line is followed by '\n', including the last one. The CR/LF line endings of the
     * response are therefore normalized.
     */
    public static String get(URL url) {
        StringBuffer sb = new StringBuffer();
        try {
            URLConnection con = url.openConnection();
            // let the system know we will be getting some output
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(true);
            // Bytes are decoded with the platform default charset, not with any charset the
            // response declares.
            InputStreamReader inst = new InputStreamReader(con.getInputStream());
            try {
            LineNumberReader inrd = new LineNumberReader(inst);
            String input = inrd.readLine();
            while (input != null) {
                sb.append(input);
                sb.append('\n');
                input = inrd.readLine();
            }
            } finally {
            // Closing the reader also closes the connection's input stream, even when a read
            // fails.
            inst.close();
            }
        } catch (Exception e) {
            // The method never throws. A failure returns whatever was read so far, so callers
            // cannot tell an error apart from an empty page.
            System.out.println("[URLUtils]Error in retrieving post results:"+e);
        }
            return sb.toString();
    }

    public static String get(URL url, String proxy, int port) {
        StringBuffer sb = new StringBuffer();
        try {
            // The proxy becomes the host, and the whole target URL string becomes the file part.
            // The request therefore goes to proxy:port with the full target URL as its request
            // path.
            URL url2 = new URL("http", proxy, port, url.toString());
            URLConnection con = url2.openConnection();
            // let the system know we will be getting some output
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(true);
            InputStreamReader inst = new InputStreamReader(con.getInputStream());
            try {
            LineNumberReader inrd = new LineNumberReader(inst);
            String input = inrd.readLine();
            while (input != null) {
                sb.append(input);
                sb.append('\n');
                input = inrd.readLine();
            }
            } finally {
            inst.close();
            }
        } catch (Exception e) {
            System.out.println("[URLUtils]Error in retrieving post results:"+e);
        }
            return sb.toString();
    }

    public Vector getLinks() {
        Vector result = new Vector();
        try {
            int tagpos, endpos;
            contents = stripSig(contents);
            // Only "http:" starts a link, so "https:" URLs are not collected.
            tagpos   = contents.indexOf("http:");
            while (tagpos > -1) {
                // Each ending is searched across the whole rest of the text. A shorter ending is
                // tried only when the longer ones appear nowhere after tagpos, so a link runs from
                // "http:" to the first such ending found, including any spaces in between.
                endpos = contents.indexOf(".html", tagpos);
                int len = 5;
                if (endpos < 0) {
                    endpos = contents.indexOf(".htm", tagpos);
                    len = 4;
                }
                if (endpos < 0) {
                    endpos = contents.indexOf(".cgi", tagpos);
                    len = 4;
                }
                if (endpos < 0) {
                    endpos = contents.indexOf(".shtml", tagpos);
                    len = 6;
                }
                if (endpos < 0) {
                    // None of the endings occurs after this point. The loop therefore only steps
                    // through the remaining "http:" occurrences without adding anything.
                    tagpos = contents.indexOf("http:", tagpos + 1); //ignore "http" inline
                    continue;
                }
                String link = contents.substring(tagpos, endpos + len);
                result.addElement(link);
                // Scanning resumes at the ending, so an "http:" inside an already collected span
                // is not collected again.
                tagpos = contents.indexOf("http:", endpos);
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer("URLUtils.getLinks error: ").append(e));
        }
        return result;
    }

    /**
     * Splits text on "<li>" or "<LI>" markers. Each item is the text from one marker to the next,
     * and the last item runs to the end. Closing "</li>" tags stay inside the item text. An empty
     * string gives an empty Vector.
     */
    public static Vector getListItems(String list) {
        int baseIndex  = 0;

        Vector result = new Vector();

        while (baseIndex < list.length()) {
            int start = list.indexOf("<li>", baseIndex);
            if (start < 0) start = list.indexOf("<LI>", baseIndex);
            // If no marker remains at or after baseIndex, the method returns null and discards the
            // items collected so far. For example, "abc" gives null.
            if (start < 0) return null;
            int end1 = list.indexOf("<li>", start+1);
            int end2 = list.indexOf("<LI>", start+1);
            int end = Math.min(end1, end2);
            if (end < 0) {
               end = Math.max(end1, end2);
               if (end < 0) {
                   // For "<li>a<li>b", the first pass adds "a" and sets baseIndex to 5. The second
                   // pass finds no further marker, adds "b" and returns ["a","b"].
                   result.addElement(list.substring(start+4));
                   return result;
               }
            }
            // Two adjacent markers, as in "<li><li>x", give an empty span. The loop stops there
            // and returns only the items collected before it.
            if (start+4 < end) {
             String unescaped = list.substring(start+4, end);
             baseIndex = end;
             result.addElement(unescaped);
            }
            else
             break;
        }

        return result;
    }

    /**
     * Reads form attributes by position into a Hashtable. "_method" holds the method text,
     * "_action" holds the action, and every other key is a field name mapped to its value.
     */
    public static Hashtable parseForm(String form) {
      Hashtable result = new Hashtable();

      String someLower = form.toLowerCase();
      int index = someLower.indexOf("method");
      index = someLower.indexOf("=",index);
      int index2 = someLower.indexOf("action");
      // The method value is the text from the first "=" after "method" up to one character before
      // "action", trimmed. For `<form method="post" action="/x">`, this is `"post"` with its
      // quotes kept. If either word is missing, the resulting exception is not caught here.
      String action = form.substring(index+1,index2-1);
      result.put("_method", action.trim());

      index = someLower.indexOf("\"",index2); //action -- telling me where to send the form
      index2   = someLower.indexOf("\"",index+1);
      // The action is the first double-quoted string after "action", without its quotes.
      action = form.substring(index+1,index2);
      result.put("_action", action);

      // Every occurrence of "name" in the lowercased text starts a segment, and the segment ends
      // at the next occurrence. A segment with no following occurrence ends one character before
      // the end of the form.
      index = someLower.indexOf("name",index2);
      index2 = someLower.indexOf("name",index+1);
      if (index2 < 0)
            index2 = form.length()-1;
      try {
        while ((index >= 0) && (index2 >= 0)) {
         String nameval = form.substring(index,index2);
         String nameval_l = nameval.toLowerCase();
         int start = nameval_l.indexOf("\"");
         int end = nameval_l.indexOf("\"",start+1);
         // Within a segment, the first quoted string is the field name and the second is its
         // value. For example, `name="q" value="java"` maps "q" to "java". A repeated name keeps
         // its last value.
         String name = nameval.substring(start+1,end).trim();
         start = nameval_l.indexOf("\"",end+1);
         end = nameval_l.indexOf("\"",start+1);
         result.put(name, nameval.substring(start+1,end).trim() );
         index = index2;
         index2 = someLower.indexOf("name", index+1);
         if (index2 < 0)
                index2 = form.length()-1;
         // After the last segment, both indexes equal form.length()-1, which ends the loop.
         if (index2 == index) break;
        }
        }
        catch (Exception e) {
            System.out.println("error in reading form:"+e);
            System.out.println("some values may be skipped");
        }
      return result;

    }

    public static void printPOST(PrintWriter out, String urlin, String requestIn) throws MalformedURLException {

        // CR, LF and tab become spaces. The loops below then turn any remaining character below
        // '\n' into a space before trimming, so the URL and body are each one line.
        String url = urlin.replace('\r',' ').replace('\n',' ').replace('\t',' ').trim();
        String request = requestIn.replace('\r',' ').replace('\n',' ').replace('\t',' ').trim();

        StringBuffer urlSB = new StringBuffer(url);
        for (int i = 0; i < urlSB.length(); i++)
             if (urlSB.charAt(i) < '\n')
                 urlSB.setCharAt(i,' ');
        url = urlSB.toString().trim();

        StringBuffer reqSB = new StringBuffer(request);
        for (int i = 0; i < reqSB.length(); i++)
             if (reqSB.charAt(i) < '\n')
                 reqSB.setCharAt(i,' ');
        request = reqSB.toString().trim();

        // The URL and request body are logged to standard output on every call.
        System.out.println("url: "+url); System.out.println("req: "+request);

        try {
            URLConnection con = new URL(url).openConnection();
            // let the system know we will be getting some output
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(true);

            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // For HTTP URLs, asking for the output stream makes the connection send a POST with
            // the request as its body.
            DataOutputStream httpOut = new DataOutputStream(con.getOutputStream());
            try {
            // writeBytes keeps only the low byte of each char, so the request must already be
            // ASCII, such as URL-encoded form data.
            httpOut.writeBytes(request);
            } finally {
            // The body has to be complete and closed before getInputStream sends the request and
            // reads the reply.
            httpOut.close();
            }

            // the above code writes out the information from request using
            // a DataOutputStream.
            InputStreamReader inst = new InputStreamReader( con.getInputStream() );
            try {
            LineNumberReader in = new LineNumberReader(inst);
            StringBuffer response = new StringBuffer();
            String input = in.readLine();
            while (input != null) {
                // Lines go straight to out as they arrive. The writer is neither flushed nor
                // closed here; that is left to the caller.
                out.println(input);
                input = in.readLine();
            }
            } finally {
            inst.close();
            }

      }//try
      catch (MalformedURLException me) {
          // Malformed URLs reach the caller with a prefixed message. Any other failure is only
          // printed, after some response lines may already have been written to out.
          throw new MalformedURLException(new StringBuffer("[URLUtils]Error in retrieving post results: ").append(me).toString());
      }
      catch (Exception e) {
          System.out.println(new StringBuffer("[URLUtils]Error in retrieving post results:").append(e));
      }
    }

    /*
      replaces html reserved chars with Java string equivalents
    */

    public static String replaceSpecialChars(String theinput) {
         // Unlike decode, every occurrence is replaced, and later table entries see the output of
         // earlier ones: "&amp;lt;" ends as "<" because "&lt;" comes after "&amp;". A null input
         // throws NullPointerException from the StringBuffer constructor.
         StringBuffer thestring = new StringBuffer(theinput);
         String thestringcopy = thestring.toString();
         for (int i = 0; i < replaceMap.length; i++) {
           String LookFor = replaceMap[i][0];
           String ReplaceWith = replaceMap[i][1];

          int foundat = thestringcopy.indexOf(LookFor);
          // The search restarts at index 0 after each replacement, so "&amp;amp;" becomes "&amp;"
          // and then "&".
          while (foundat >= 0) {
           char[] toremove = new char [foundat];
           thestring.getChars(0,foundat,toremove,0);
           StringBuffer sb = new StringBuffer();
           sb.append(toremove);
           sb.append( ReplaceWith);
           // The match is cut out of the current text. For "a&lt;b", foundat is 1 and the rest
           // length is 6-1-4=1, so the result is "a" + "<" + "b".
           char[] rest = new char[thestringcopy.length() - foundat - LookFor.length()];
           thestring.getChars(foundat+LookFor.length(),thestringcopy.length(),rest,0);
           sb.append(rest);
           thestring = sb;
           thestringcopy = thestring.toString();
           foundat = thestringcopy.indexOf(LookFor);
          }
     }//for
     return thestring.toString();
    }

    /**
     * Same request as printPOST, without the logging. It returns the response as lines joined by
     * '\n'.
     */
    public static String retrievePOST(String urlin, String requestIn) throws MalformedURLException {

        StringBuffer sb = new StringBuffer();

        String url = urlin.replace('\r',' ').replace('\n',' ').replace('\t',' ').trim();
        String request = requestIn.replace('\r',' ').replace('\n',' ').replace('\t',' ').trim();
        StringBuffer urlSB = new StringBuffer(url);
        for (int i = 0; i < urlSB.length(); i++)
             if (urlSB.charAt(i) < '\n')
                 urlSB.setCharAt(i,' ');
        url = urlSB.toString().trim();

        StringBuffer reqSB = new StringBuffer(request);
        for (int i = 0; i < reqSB.length(); i++)
             if (reqSB.charAt(i) < '\n')
                 reqSB.setCharAt(i,' ');
        request = reqSB.toString().trim();

        try {
            URLConnection con = new URL(url).openConnection();
            // let the system know we will be getting some output
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(true);

            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            DataOutputStream httpOut = new DataOutputStream(con.getOutputStream());
            try {
            httpOut.writeBytes(request);
            } finally {
            httpOut.close();
            }

            // the above code writes out the information from request using
            // a DataOutputStream.
            InputStreamReader inst = new InputStreamReader( con.getInputStream() );
            try {
            LineNumberReader in = new LineNumberReader(inst);
            sb = new StringBuffer();
            String input = in.readLine();
            while (input != null) {
                sb.append(input);
                sb.append('\n');
                input = in.readLine();
            }
            } finally {
            inst.close();
            }

      }//try
      catch (MalformedURLException me) {
          throw new MalformedURLException(new StringBuffer("[URLUtils]Error in retrieving post results: ").append(me).toString());
      }
      catch (Exception e) {
          System.out.println(new StringBuffer("[URLUtils]Error in retrieving post results:").append(e));
      }

      // On any failure other than a malformed URL, the text read so far is returned. This is empty
      // if the failure came before the response was read.
      return sb.toString();
    }

    public static String retrievePOST(String urlin, String requestIn, String proxy, int port) throws MalformedURLException {

        StringBuffer sb = new StringBuffer();

        String url = urlin.replace('\r',' ').replace('\n',' ').replace('\t',' ').trim();
        String request = requestIn.replace('\r',' ').replace('\n',' ').replace('\t',' ').trim();

        StringBuffer urlSB = new StringBuffer(url);
        for (int i = 0; i < urlSB.length(); i++)
             if (urlSB.charAt(i) < '\n')
                 urlSB.setCharAt(i,' ');
        url = urlSB.toString().trim();

        StringBuffer reqSB = new StringBuffer(request);
        for (int i = 0; i < reqSB.length(); i++)
             if (reqSB.charAt(i) < '\n')
                 reqSB.setCharAt(i,' ');
        request = reqSB.toString().trim();

        try {
            // The target is parsed first, so a malformed target URL still reaches the caller as
            // MalformedURLException. The proxy URL is then built the same way as in the proxy form
            // of get.
            URL url2 = new URL(url);
            URL url3 = new URL("http", proxy, port, url2.toString());
            URLConnection con = url3.openConnection();
            // let the system know we will be getting some output
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(true);

            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            DataOutputStream httpOut = new DataOutputStream(con.getOutputStream());
            try {
            httpOut.writeBytes(request);
            } finally {
            httpOut.close();
            }

            // the above code writes out the information from request using
            // a DataOutputStream.
            InputStreamReader inst = new InputStreamReader( con.getInputStream() );
            try {
            LineNumberReader in = new LineNumberReader(inst);
            sb = new StringBuffer();
            String input = in.readLine();
            while (input != null) {
                sb.append(input);
                sb.append('\n');
                input = in.readLine();
            }
            } finally {
            inst.close();
            }

      }//try
      catch (MalformedURLException me) {
          throw new MalformedURLException(new StringBuffer("[URLUtils]Error in retrieving post results: ").append(me).toString());
      }
      catch (Exception e) {
          System.out.println(new StringBuffer("[URLUtils]Error in retrieving post results:").append(e));
      }

      return sb.toString();
    }

    /**
     * Removes the head and body opening tag, then the footer, then images, then maps. Iframes,
     * links and other tags are left in place.
     */
    static public String stripAll(String input) {
     return stripMaps(stripImages(stripFooter(stripHeader(input))));
    }

    //note: assumes single footer.

    static public String stripFooter(String input) {
      int footerpos = input.indexOf("</body>");
      int footerpos2 = input.indexOf("</BODY>");
      // When both spellings occur, the later position is used. Text from that closing tag onward
      // is removed.
      if (footerpos2 > footerpos)
        footerpos = footerpos2;
      if (footerpos < 0) {
       System.out.println("\n\n\n\n\n\n\n\n\n\nWarning -- no footer ----\n\n\n\n");
       return input;
      }
      else
       input = input.substring(0,footerpos);
      return input;
    }

    static public String stripHeader(String input) {
        int headerpos = input.indexOf("</HEAD>");
        int headerpos2 = input.indexOf("</head>");
        // The later of the two closing-head tags is used, and 7 skips its length. For
        // "<head></head><body class=x>Hi", headerpos becomes 13. The body tag is then removed,
        // giving "Hi".
        if (headerpos2 > headerpos)
          headerpos = headerpos2+7;
        else if (headerpos >= 0)
          headerpos = headerpos+7;

        // Without a closing head tag, the input is returned unchanged, including its body tag.
        if (headerpos < 0) {
         System.out.println("\n\n\n\n\n\n\n\n\n\nWarning -- no header----\n\n\n\n");
         return input;
        }
        else
         input = input.substring(headerpos);

        int bodypos = input.indexOf("<BODY");
        int bodypos2 = input.indexOf("<body");
        if (bodypos2 > bodypos)
         bodypos = bodypos2;
        if (bodypos < 0) {
         System.out.println("\n\n\n\n\n\n\n\n\n\nWarning -- no header----\n\n\n\n");
         return input;
        }
        int endpos = input.indexOf(">", bodypos);
        // An unclosed body tag returns the head-stripped text with the partial tag still in it.
        if (endpos < 0) return input;
        else
         return input.substring(0,bodypos)+input.substring(endpos+1);
    }

    /**
     * Removes each iframe element together with its contents. The search restarts from the
     * beginning after every removal, so elements in both spellings are all removed.
     */
    static public String stripIframe(String input) {
      int startpos = input.indexOf("<iframe");
      int startpos2 = input.indexOf("<IFRAME");
      if (startpos2 > startpos)
        startpos = startpos2;
      while (startpos >= 0) {
        int endpost1 = input.indexOf("</iframe>", startpos);
        int endpost2 = input.indexOf("</IFRAME>", startpos);
        int endpost = Math.min(endpost1, endpost2);
        if (endpost < 0) {
          endpost = Math.max(endpost1, endpost2);
          // An iframe with no closing tag stops the work. Removals already made are kept.
          if (endpost < 0)
            return input;
        }
        // 9 is the length of the closing iframe tag.
        input = input.substring(0,startpos) + input.substring(endpost+9);
        startpos = input.indexOf("<iframe");
        startpos2 = input.indexOf("<IFRAME");
        if (startpos2 > startpos)
         startpos = startpos2;
      }
      return input;
    }

    /**
     * Removes each image tag from '<' to the next '>', restarting from the start after every
     * removal. An unclosed tag stops the loop.
     */
    static public String stripImages(String input) {
       int startpos = input.indexOf("<IMG");
       int startpos2 = input.indexOf("<img");
       if (startpos2 > startpos)
        startpos = startpos2;
       while (startpos >= 0) {
        int endpost = input.indexOf(">", startpos);
        if (endpost < 0) break;
        input = input.substring(0,startpos) + input.substring(endpost+1);
        startpos = input.indexOf("<IMG");
        startpos2 = input.indexOf("<img");
        if (startpos2 > startpos)
         startpos = startpos2;
       }
       return input;
     }

     /**
      * Removes opening anchor tags and then closing anchor tags, keeping the link text. For
      * example, `<a href="x">Go</a>` becomes "Go".
      */
     static public String stripLinks(String input) {
       int startpos = input.indexOf("<a href");
       int startpos2 = input.indexOf("<A HREF");
       // The uppercase spelling is used only when no lowercase one remains. Other case mixes, such
       // as "<A href", are not matched.
       if ((startpos2 > startpos)&&(startpos < 0))
        startpos = startpos2;
       while (startpos >= 0) {
        int endpost = input.indexOf(">", startpos);
        if (endpost < 0) break;
        input = input.substring(0,startpos) + input.substring(endpost+1);
        startpos = input.indexOf("<a href");
        startpos2 = input.indexOf("<A HREF");
        if ((startpos2 > startpos)&&(startpos < 0))
         startpos = startpos2;
       }
       int endpos = input.indexOf("</a>");
       int endpos2 = input.indexOf("</A>");
       if ((endpos2 > endpos)&&(endpos < 0))
        endpos = endpos2;
       while (endpos >= 0) {
        input = input.substring(0,endpos) + input.substring(endpos+4);
        endpos = input.indexOf("</a>");
        endpos2 = input.indexOf("</A>");
        if ((endpos2 > endpos)&&(endpos < 0))
          endpos = endpos2;
        }
        return input;
      }

    /**
     * Works like stripIframe, for map elements. 6 is the length of the closing map tag.
     */
    static public String stripMaps(String input) {
      int startpos = input.indexOf("<MAP");
      int startpos2 = input.indexOf("<map");
      if (startpos2 > startpos)
        startpos = startpos2;
      while (startpos >= 0) {
        int endpost1 = input.indexOf("</MAP>", startpos);
        int endpost2 = input.indexOf("</map>", startpos);
        int endpost = Math.min(endpost1, endpost2);
        if (endpost < 0) {
          endpost = Math.max(endpost1, endpost2);
          if (endpost < 0)
            return input;
        }
        input = input.substring(0,startpos) + input.substring(endpost+6);
        startpos = input.indexOf("<MAP");
        startpos2 = input.indexOf("<map");
        if (startpos2 > startpos)
         startpos = startpos2;
      }
      return input;
    }

    /**
        Assumes signature is before the end of the page, indicated by a
        html comment "Signature begins"

        returns page without signature.
    */

    static public String stripSig(String page) {
    if (page == null) return null;
    String newpage = null;

    try {

        // The marker must be preceded by a space to match. The returned text ends just before that
        // space.
        int pos = page.indexOf(" <!-- Signature begins -->");
        if (pos < 0) return page;
        newpage = page.substring(0,pos);
    } catch (Exception e) {
        System.out.println(new StringBuffer("Error in URLUtils.stripSig(String): ").append(e));
    }
    return newpage;
    }

    /**
     * Removes every tag in a single pass. A '<'
     * with no later '>' makes pos1 0 and returns the rest unchanged, e.g. "a<b" stays "a<b".
     */
    static public String stripTags(String page) {
      if (page == null) return null;
      StringBuffer sb = new StringBuffer();
      int from = 0;
      while (true) {
      int pos0 = page.indexOf("<", from);
      if (pos0 < 0) break;
      // For "a<b>c", pos0 is 1 and pos1 is 4. "a" is kept, and scanning resumes at "c", which
      // gives "ac". Entities are left as they are.
      int pos1 = page.indexOf(">", pos0)+1;
      if (pos1 <= 0) break;
      sb.append(page.substring(from, pos0));
      from = pos1;
      }
      return sb.append(page.substring(from)).toString();
    }

}
