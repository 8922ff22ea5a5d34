/*
 * Stores the characters of recently parsed http pages so they can be read again, in one array
 * split into blocks of 8192 characters. Blocks are linked into chains through next. used marks a
 * block 0 when free, 2 when it starts a chain and 1 when it extends one. create gives a new
 * LexCacheCell its first block, extend adds blocks while the cell records, and find hands a cell
 * back for replay. findFreeBlock searches round-robin from start and, when no block is free,
 * evicts the first cell in cells that is not in use, which is the oldest one added.
 */
package ice.htmlbrowser;

import java.net.URL;
import java.util.Vector;

class LexCache
{
    char chars[];
    int next[];

    int used[];
    private Vector cells;
    private int blockCount;
    private int size;
    private int start;

    /**
     * The size is rounded down to whole blocks: 20000 gives 2 blocks, and anything under 8192
     * gives 0, so create then always returns null.
     */
    LexCache(int size)
    {
	    this.size = size;
	    blockCount = size / 8192;
	    chars = new char[blockCount * 8192];
	    next = new int[blockCount];
	    used = new int[blockCount];
		for (int i = 0; i < blockCount; ++i)
		{
			next[i] = -1;
			used[i] = 0;
		}
	    cells = new Vector();
    }

    int getSize() { return size; }

    /**
     * Removes the first cell for the same http document that is not in use and frees its whole
     * chain; a malformed URL lands in the catch and changes nothing.
     */
    synchronized void invalidate(String url)
    {
	    try
	    {
		URL u = new URL(url);
		if (!u.getProtocol().equals("http")) return;

		for (int i = 0; i < cells.size(); ++i)
		{
		    LexCacheCell c = (LexCacheCell) cells.elementAt(i);
		    if (BrowserTools.sameDocument(c.url, u) && !c.inUse)
		    {
		    synchronized(this)
		    {
			cells.removeElementAt(i);
            for (int n = c.index, m = n; n >= 0; n = m)
            {
            	used[n] = 0;
            	m = next[n];
            	next[n] = -1;
            }
        }

		    return;
		}
	    }
	    }
	    catch (Exception e)
	    {
	    }
    }

    synchronized LexCacheCell find(URL url)
    {
	// Only http pages are cached, and a cell that is being read or written is not handed out
	// twice.
	if (!url.getProtocol().equals("http")) return null;

	for (int i = 0; i < cells.size(); ++i)
	{
	    LexCacheCell c = (LexCacheCell) cells.elementAt(i);
	    if (BrowserTools.sameDocument(url, c.url) && !c.inUse)
	    {
		c.mark();
		return c;
	    }
	}

	return null;
    }

    synchronized LexCacheCell create(URL url, String name)
    {
	if (!url.getProtocol().equals("http")) return null;

	    int i = findFreeBlock();
	    // no block is free: the page is read without the cache
	    if (i < 0) return null;
	    used[i] = 2;
	    LexCacheCell c = new LexCacheCell(this, url, name, i);
	    cells.addElement(c);
	    c.inUse = true;

	    return c;
	}

    /**
     * Returns a free block index, or -1. start persists between calls, so the next search begins
     * where the last one ended. A cell that is in use is never evicted, so a chain that is still
     * being recorded keeps its blocks.
     */
    private synchronized int findFreeBlock()
    {
		// begin search after last returned
        int n = start;
    	while (start < blockCount)
    	{
    		if (used[start] == 0) return start;
    		start++;
    	}
		// wrap around
    	start = 0;
    	while (start < n)
    	{
    		if (used[start] == 0) return start;
    		start++;
    	}

		// reclaim first unused link chain (oldest); -1 when every cell is in use
		LexCacheCell c = null;
    	for (int i = 0; i < cells.size(); ++i)
    	{
    	    c = (LexCacheCell) cells.elementAt(i);
    	    if (!c.inUse)
    	    {
    	    	cells.removeElementAt(i);
    	    	break;
    	    }
    	}
    	if (c == null || c.inUse) return -1;
    	start = c.index;
    	// Frees every block of the evicted chain and reuses its first block.
    	for (int b = start, m = b; b >= 0; b = m)
    	{
    		used[b] = 0;
    		m = next[b];
    		next[b] = -1;
    	}
    	return start;
    }

    /**
     * Adds a free block to the end of the chain that begins at block and returns its index, or -1
     * when no block can be found.
     */
    synchronized int extend(int block)
    {
		int free = findFreeBlock();
		if (free < 0) return -1;
		int n = block;
		while (next[n] >= 0) n = next[n];
		next[n] = free;
		used[free] = 1;

		return free;
    }

    /**
     * Counts the blocks in the chain by following next until -1.
     */
    int chainLength(int n)
    {
	int c = 0;
	while (n != -1)
	{
	    ++c;
	    n = next[n];
	}
	return c;
    }

}
