/*
 * Holds one cached page as a chain of LexCache blocks. Lex.advance fills it through append, and
 * finish records its length. mark then lets it replay as a Reader through read, following next
 * from block to block. inUse stays true while the cell is being recorded or read, so the cache
 * neither hands it out twice nor evicts it.
 */
package ice.htmlbrowser;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;

class LexCacheCell extends Reader
{
    URL url;
    int index;
    int length;
    boolean inUse;

    private LexCache cache;
    private int pos;
    private int limit;
    // same array as cache.chars
    private char chars[];

    private String name;

    private int readPos;
    private int readLimit;
    private int readBlock;
    private int remaining;

    LexCacheCell(LexCache cache, URL url, String name, int index)
    {
	this.cache = cache;
	this.url = url;
	this.name = name;
	this.index = index;
	chars = cache.chars;
	reset();
    }

    void append(int c)
    {
	// When the current block is full the chain is extended; if extend returns -1, pos becomes
	// -8192 and limit 0.
	if (pos >= limit)
	{
	    pos = cache.extend(index) * 8192;
	    limit = pos + 8192;
	}
	// The chain could not grow (pos < 0): the rest is not stored, and finish drops the cell.
	if (pos < 0) return;
	chars[pos] = (char) c;
	pos++;
    }

    public void reset()
    {
	inUse = false;
	length = 0;
	pos = index * 8192;
	limit = pos + 8192;
    }

    void finish()
    {
	length = cache.chainLength(index);
	// length is the chain's capacity minus the unused tail of the last block. With 2 blocks, limit
	// - pos = 100 gives 16384 - 100 = 16284.
	length = length * 8192 - limit + pos;
	inUse = false;
	// A recording cut short, marked by a negative pos, is removed from the cache.
	if (pos < 0) cache.invalidate(url.toString());
    }

    /**
     * Sets the read position to the start of the chain and remaining to length before a replay.
     */
    void mark()
    {
	readBlock = index;
	readPos = index * 8192;
	readLimit = readPos + 8192;
	remaining = length;
	inUse = true;
    }

    String getName() { return name; }
    int getLength() { return length; }

    public int read() throws IOException
    {
	if (remaining <= 0)
	{
	    inUse = false;
	    return -1;
	}

	// At the end of a block, reading moves on to the next block in the chain.
	if (readPos >= readLimit)
	{
	    readBlock = cache.next[readBlock];
	    readPos = readBlock * 8192;
	    readLimit = readPos + 8192;
	}

	char c = chars[readPos];
	remaining--;
	readPos++;
	return c;
    }

    public int read(char buf[], int offset, int len) throws IOException
    {
	int r = 0;

	while (len > 0)
	{
	    int c = read();
	    if (c < 0) break;
	    buf[offset + r] = (char) c;
	    len--;
	    ++r;
	}

	// Returns -1 only when no character was read at all.
	if (r == 0) r = -1;
	return r;
    }

    public void close()
    {
	inUse = false;
    }

}
