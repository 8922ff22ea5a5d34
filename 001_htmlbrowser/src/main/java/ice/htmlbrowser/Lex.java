/*
 * Splits HTML text from a Reader into tokens: text (2), tag (3) and comment (4), with -1 at the
 * end. It keeps one character of lookahead in current. Every character it consumes goes through
 * advance, which also copies it into a LexCacheCell, so the page can be replayed later. nextToken
 * looks at the lookahead and calls skipTag, readEntity with decodeEntity, or readText to fill buf,
 * and getText returns that buffer. start must run before nextToken. The caller's pre, rawText and
 * decodeEntities switches change where tokens split, and close runs at end of input or on a read
 * error.
 */
package ice.htmlbrowser;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

final class Lex
{
	/**
	 * Receives each consumed character while a page is being recorded; null when the page is not
	 * cached.
	 */
	private LexCacheCell cache;
	private Reader reader;
	/**
	 * Counts the advances made since start.
	 */
	private int pos;
	private boolean pre = false;
	private boolean rawText = false;
	private boolean decodeEntities = true;

	/**
	 * Set by start from the code page name; makes readText split off each character above 4096 as
	 * its own token.
	 */
	private boolean	multiByte = false;
	/**
	 * Holds the current token's text; only the first length characters are valid.
	 */
	private char buf[] = new char[1024];
	private int length;
	/**
	 * The one-character lookahead; negative once the reader is exhausted.
	 */
	private int current;
	private int tokenType = -1;
	/**
	 * Set when whitespace was dropped before a token outside pre, or when a multibyte character
	 * was emitted alone; isTruncated reports it only outside pre.
	 */
	private boolean truncated = false;
	/**
	 * Counts how many characters of "!--" skipTag has matched at the start of a tag; 3 means a
	 * comment.
	 */
	private int commentState;

	/**
	 * Set by setPre; nextToken clears it and drops the first line break that follows, instead of
	 * returning it as a "\n" token.
	 */
	private boolean preChanged = false;

	/**
	 * Grows buf by a further 1024 characters when it is full, copying the old contents, so tokens
	 * have no fixed length limit.
	 */
	private void appendChar()
	{
	    if (length >= buf.length)
	    {
		char nbuf[] = buf;
		buf = new char[nbuf.length + 1024];
		System.arraycopy(nbuf, 0, buf, 0, nbuf.length);
	    }
	    buf[length++] = (char) current;
	}

	/**
	 * The character being left is stored in the cache before the next one is read, so the cache
	 * gets the input in order, including the first character that start read.
	 */
	private void advance() throws IOException
	{
	    if (cache != null) cache.append(current);
	    current = reader.read();
	    ++pos;
	}

	/**
	 * Sets the reader, cache and first lookahead and resets pos and multiByte; pre, rawText and
	 * decodeEntities keep their values. "Big5", "UTF8" and "SJIS" must match exactly, while
	 * "EUC_", "ISO2" and "JIS" match as prefixes.
	 */
	void start(Reader reader, LexCacheCell cache, String codePage) throws IOException
	{
	    try
	    {
	    this.reader = reader;
	    this.cache = cache;
	    current = this.reader.read();
	    pos = 0;

	    multiByte = false;
	    if (codePage != null) {
		if (	"Big5".equals(codePage) ||
			"UTF8".equals(codePage) ||
			"SJIS".equals(codePage) 	) {

		    multiByte = true;

		} else if (codePage.startsWith("EUC_")) {

		    multiByte = true;

		} else if (codePage.startsWith("ISO2")) {

		    multiByte = true;

		} else if (codePage.startsWith("JIS")) {

		    multiByte = true;
		}
	    }
	    }
	    catch (IOException e)
	    {
		// Passes the read failure on to the caller.
		throw e;
	    }
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
	    throw (T) t;
	}

	void setPre(boolean on)
	{
		pre = on;
		// Lets nextToken drop the first line break after pre mode changes.
		preChanged = true;
	}

	boolean isPre()
	{
		return pre;
	}

	void setRawText(boolean on)
	{
	    rawText = on;
	}

	void setDecodeEntities(boolean on)
	{
	    decodeEntities = on;
	}

	int getPosition()
	{
	    return pos;
	}

	// token types: -1 end, 2 text, 3 tag, 4 comment
	int nextToken()
	{
	    // Before start, or after close, there is nothing to read.
	    if (reader == null) return -1;
	    if (current < 0)
	    {
		close();
		return -1;
	    }

	    try
	    {
		truncated = false;
		length = 0;
		// In pre the skipped spaces are already in buf and come back as a text token of their own.
		// Outside pre they are dropped and only the truncated flag records them.
		if (skipWhitespace())
		{
			if (pre)
			{
					tokenType =	2;
					return tokenType;
			}
			else
				truncated = true;

		}
		if (pre)
		    {
				boolean addSpace = !preChanged;
				preChanged = false;

			// Line breaks in pre become tokens; a CR LF or LF CR pair is consumed as one break, so
			// "\r\n" yields a single "\n" token.
			if (current == '\n' || current == '\r')
				{
					tokenType =	2;
					int old = current;
					advance();

					if ((old == '\n' && current == '\r') || (old == '\r' && current == '\n'))
					advance();

					// Right after setPre the break is dropped, and the same call goes on to read
					// the next token.
					if (addSpace)
					{
					buf[0] = '\n';
					length = 1;
					return tokenType;
					}
				}
				else if (current == '\t')
				{

						// A tab in pre is consumed and returned as one space.
						tokenType =	2;
						advance();
						buf[0] = ' ';
						length = 1;
						return tokenType;

				}
		    }


			if (current == '<' && !rawText)
			{
					advance();

					// "< " followed by a space is not a tag: it returns a text token "<" and
					// leaves the space as the lookahead.
					if (current == ' ')
					{
						buf[0] = '<';
						length = 1;
						tokenType = 2;
					}
					else
					{
						// Resets the counter so that skipTag can tell a comment from an ordinary
						// tag.
						commentState = 0;
						skipTag();
						if (commentState == 3) tokenType = 4;
						else tokenType = 3;
					}
			}

		else if (current == '&' && !rawText && decodeEntities)
		{
		    // "&lt;" becomes the single character "<"; an unknown name stays as its raw text, such
		    // as "&foo;".
		    readEntity();
		    decodeEntity();
		    tokenType = 2;
		}
		else
		{
		    readText();
		    tokenType = 2;
		}
	    }
	    catch (IOException e)
	    {
		// close sets tokenType to -1, so a read error looks to the caller like end of input.
		close();
	    }

	    return tokenType;
	}

	/**
	 * Builds a new String from buf on each call.
	 */
	String getText() { return new String(buf, 0, length); }

	boolean isTruncated()
	{
	    if (truncated && !pre) return true;
	    return false;
	}

	void close()
	{
	    try
	    {
		if (reader != null) reader.close();
	    }
	    catch (IOException e) {}
		
	    reader = null;
	    tokenType = -1;

	    if (cache != null) cache.finish();
	}

	/**
	 * Returns whether anything was skipped. In pre only spaces are skipped, and they are kept in
	 * buf; line breaks and tabs are left for nextToken. Outside pre, spaces, CR, LF and tabs are
	 * all dropped.
	 */
	private boolean skipWhitespace() throws IOException
	{
	    int skipped = 0;

		if (pre)
		{
			while(current >= 0 && current == ' ')
			{
				if (pre) appendChar();
				advance();
				++skipped;
			}
		}
	    else
		{
			while (current >= 0 &&
					(	current == ' ' ||
							current == '\n' ||
							current == '\r' ||
							current == '\t'	)
				  )	{
								advance();
								++skipped;
						}

		}


	    return skipped > 0;
	}

	/**
	 * The '<' has already been consumed. The tag's contents go into buf without '<' or '>', and
	 * the '>' is consumed. commentState reaches 3 only when the tag starts with exactly "!--". For
	 * "<!-- x -->", buf holds "!--" and the body is skipped without being stored.
	 */
	private void skipTag() throws IOException
	{
	    int n = 0;
	    while (current >= 0 && commentState < 3)
	    {
		if (current == '>')
		{
		    advance();
		    break;
		}
		else if ((n == 0 && current == '!') ||
			 (n == 1 && current == '-') ||
			 (n == 2 && current == '-'))
		{
		    ++commentState;
		}
		appendChar();
		advance();
		++n;
	    }

	    if (commentState == 3)
	    {
		// The body ends at a '>' whose two preceding characters are '-' and then '-' or '!', as in
		// "-->" or "--!>".
		int old = 0;
		int older = 0;

		while (current >= 0)
		{
		    if (current == '>' && (old == '-' || old == '!') && older == '-')
		    {
			advance();
			break;
		    }
		    else
		    {
			older = old;
			old = current;
		    }
		    advance();
		}
	    }

	    // Carriage returns directly after a tag are dropped.
	    while (current >= 0 && current == '\r')
		advance();
	    }

	/**
	 * Collects text until a space (outside pre), '<', '&' (only while decoding entities), CR, LF,
	 * a tab or end of input; rawText lets '<' and '&' into the text.
	 */
	private void readText() throws IOException
	{
		if (multiByte)
		{
			// A character above 4096 becomes a one-character token, flagged as truncated.
			if (current > 4096)
			{
				appendChar();
				advance();
				truncated = true;
				return;
			}
			while (	current >= 0
					&& ((current != ' ' || pre)
						&& (current != '<' && (current != '&' || !decodeEntities) || rawText)
						&& current != '\n' && current != '\r'))
			{
				if (current == '\t') return;
				else if (current > 4096)
					return;
				appendChar();
				advance();
			}
		}
		else
		{
			while (	current >= 0 &&	((current != ' ' || pre)
						&& (current != '<' && (current != '&' || !decodeEntities) || rawText)
						&& current != '\n' && current != '\r'))
			{
				if (current == '\t') return;
				appendChar();
				advance();
			}
		}
	}

	/**
	 * Collects from '&' through the ';', which is consumed. Without a ';' it stops before a space,
	 * '<', CR, LF, a tab or end of input, so "&amp;x" leaves "&amp;" in buf and 'x' as the
	 * lookahead.
	 */
	private void readEntity() throws IOException
	{
	    while (current >= 0)
	    {
		if (current == ';')
		{
		    appendChar();
		    advance();
		    return;
		}
		if (current == ' ' || current == '<' || current == '\n' || current == '\r') return;
		if (current == '\t') return;

		appendChar();
		advance();
	    }
	}

	void decodeEntity()
	{
		// A lone "&" has no name after it and stays as text.
		if (length < 2) return;
		char c = lookupEntity(new String(buf, 1, length - 1));
		// '*' from lookupEntity means an unknown name, so the raw text is kept.
		if (c != '*')
		{
		buf[0] = c;
		length = 1;
		}
	}

	private static final char lookupEntity(String entity)
	{
		// lt, gt, amp, quot, copy and reg match in any case. Names in the table match only in
		// exact case, for example "Auml" and "auml" differ. Text after '#' goes to Tag.parseLeadingInt.
		if (entity.endsWith(";")) entity = entity.substring(0, entity.length() - 1);

		// The table value is looked up first but is used only when none of the fixed names or the
		// '#' form matched. An unknown name returns '*'.
		Integer val = (Integer) entities.get(entity);

		char code = '*';

		if 		(entity.equalsIgnoreCase("LT")) 	code =  '<';
		else if (entity.equalsIgnoreCase("GT")) 	code =  '>';
		else if (entity.equalsIgnoreCase("AMP"))	code =  '&';
		else if (entity.equalsIgnoreCase("QUOT")) 	code =  '"';
		else if (entity.equalsIgnoreCase("COPY")) 	code =  (char) 169;
		else if (entity.equalsIgnoreCase("REG"))	code = (char) 174;

		else if (entity.length() >= 2 && entity.charAt(0) == '#')	code = (char) Tag.parseLeadingInt(entity.substring(1));
		else if (val != null) code = (char) val.intValue();

		return code;
	}

	/**
	 * Maps entity names to Integer code points; filled once by the static block and read by
	 * lookupEntity.
	 */
	static Hashtable entities;

	static
	{
	// The names map to the code points 160 through 255, plus ndash, mdash and euro.
	entities = new Hashtable();
	entities.put("nbsp", new Integer(160));
	entities.put("iexcl", new Integer(161));
	entities.put("cent", new Integer(162));
	entities.put("pound", new Integer(163));
	entities.put("curren", new Integer(164));
	entities.put("yen", new Integer(165));
	entities.put("brvbar", new Integer(166));
	entities.put("sect", new Integer(167));
	entities.put("uml", new Integer(168));
	entities.put("copy", new Integer(169));
	entities.put("ordf", new Integer(170));
	entities.put("laquo", new Integer(171));
	entities.put("not", new Integer(172));
	entities.put("shy", new Integer(173));
	entities.put("reg", new Integer(174));
	entities.put("macr", new Integer(175));
	entities.put("deg", new Integer(176));
	entities.put("plusmn", new Integer(177));
	entities.put("sup2", new Integer(178));
	entities.put("sup3", new Integer(179));
	entities.put("acute", new Integer(180));
	entities.put("micro", new Integer(181));
	entities.put("para", new Integer(182));
	entities.put("middot", new Integer(183));
	entities.put("cedil", new Integer(184));
	entities.put("sup1", new Integer(185));
	entities.put("ordm", new Integer(186));
	entities.put("raquo", new Integer(187));
	entities.put("frac14", new Integer(188));
	entities.put("frac12", new Integer(189));
	entities.put("frac34", new Integer(190));
	entities.put("iquest", new Integer(191));
	entities.put("Agrave", new Integer(192));
	entities.put("Aacute", new Integer(193));
	entities.put("Acirc", new Integer(194));
	entities.put("Atilde", new Integer(195));
	entities.put("Auml", new Integer(196));
	entities.put("Aring", new Integer(197));
	entities.put("AElig", new Integer(198));
	entities.put("Ccedil", new Integer(199));
	entities.put("Egrave", new Integer(200));
	entities.put("Eacute", new Integer(201));
	entities.put("Ecirc", new Integer(202));
	entities.put("Euml", new Integer(203));
	entities.put("Igrave", new Integer(204));
	entities.put("Iacute", new Integer(205));
	entities.put("Icirc", new Integer(206));
	entities.put("Iuml", new Integer(207));
	entities.put("ETH", new Integer(208));
	entities.put("Ntilde", new Integer(209));
	entities.put("Ograve", new Integer(210));
	entities.put("Oacute", new Integer(211));
	entities.put("Ocirc", new Integer(212));
	entities.put("Otilde", new Integer(213));
	entities.put("Ouml", new Integer(214));
	entities.put("times", new Integer(215));
	entities.put("Oslash", new Integer(216));
	entities.put("Ugrave", new Integer(217));
	entities.put("Uacute", new Integer(218));
	entities.put("Ucirc", new Integer(219));
	entities.put("Uuml", new Integer(220));
	entities.put("Yacute", new Integer(221));
	entities.put("THORN", new Integer(222));
	entities.put("szlig", new Integer(223));
	entities.put("agrave", new Integer(224));
	entities.put("aacute", new Integer(225));
	entities.put("acirc", new Integer(226));
	entities.put("atilde", new Integer(227));
	entities.put("auml", new Integer(228));
	entities.put("aring", new Integer(229));
	entities.put("aelig", new Integer(230));
	entities.put("ccedil", new Integer(231));
	entities.put("egrave", new Integer(232));
	entities.put("eacute", new Integer(233));
	entities.put("ecirc", new Integer(234));
	entities.put("euml", new Integer(235));
	entities.put("igrave", new Integer(236));
	entities.put("iacute", new Integer(237));
	entities.put("icirc", new Integer(238));
	entities.put("iuml", new Integer(239));
	entities.put("eth", new Integer(240));
	entities.put("ntilde", new Integer(241));
	entities.put("ograve", new Integer(242));
	entities.put("oacute", new Integer(243));
	entities.put("ocirc", new Integer(244));
	entities.put("otilde", new Integer(245));
	entities.put("ouml", new Integer(246));
	entities.put("divide", new Integer(247));
	entities.put("oslash", new Integer(248));
	entities.put("ugrave", new Integer(249));
	entities.put("uacute", new Integer(250));
	entities.put("ucirc", new Integer(251));
	entities.put("uuml", new Integer(252));
	entities.put("yacute", new Integer(253));
	entities.put("thorn", new Integer(254));
	entities.put("yuml", new Integer(255));
	entities.put("ndash", new Integer('\u2013'));
	entities.put("mdash", new Integer('\u2014'));
	entities.put("euro", new Integer('\u20AC'));
	}

	static String decodeAll(String text)
	{
	    // Replaces each "&name;" with its character, for example "a&lt;b" becomes "a<b". Unlike
	    // nextToken, an unknown name turns into '*'. Text with no '&' or no ';' comes back
	    // unchanged.
	    if (text == null ||
		text.indexOf('&') < 0 ||
		text.indexOf(';') < 0) return text;

	    // Copies the text between entities as it is and adds one looked-up character for each
	    // entity.
	    StringBuffer sb = new StringBuffer(1200);

	    int a = 0;
	    int n = 0;

	    while (true)
	    {
		a = text.indexOf("&", n);
		if (a < 0)
		{
			sb.append(text.substring(n));
			break;
		}

		// The ';' is searched from the '&', so "x&amp;y&z" becomes "x&y&z": the last '&' has no
		// ';' after it and is copied unchanged.
		int b = text.indexOf(";", a);
		if (b < 0)
		{
			sb.append(text.substring(n));
			break;
		}

		sb.append(text.substring(n, a));
		sb.append(lookupEntity(text.substring(a + 1, b)));

		n = b + 1;
		// Stops once the ';' was the last character, so nothing is appended after it.
		if (n >= text.length()) break;
	    }

	    return new String(sb);
	}

}
