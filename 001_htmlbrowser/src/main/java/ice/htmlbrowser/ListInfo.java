/*
 * Holds the state of one list: its kind (unordered, ordered, menu or directory), a style, and the
 * next item number. Each newBoxListItem call passes the current number on to BoxListItem and then
 * increments it. type stays -1 until init or setType is called.
 */
package ice.htmlbrowser;

final class ListInfo
{
    private int type = -1;
    private int subType;
    private int count = 1;

    /**
     * The UL_ and OL_ style values overlap, so subType can be read only together with type.
     */
    public static final int
    UNORDERED = 0,
    ORDERED = 1,
    MENU = 2,
    DIRECTORY = 3,
    UL_DISC = 0,
    UL_CIRCLE = 1,
    UL_SQUARE = 2,
    OL_NUM = 0,
    OL_A = 1,
    OL_a = 2,
    OL_I = 3,
    OL_i = 4;

    public void init()
    {
	type = UNORDERED;
	subType = UL_DISC;
	count = 1;
    }

    public void setType(int type)
    {
	this.type = type;
    }

    public int getType() { return type; }

    public void setSubType(int subType)
    {
	this.subType = subType;
    }

    public void setCount(int count)
    {
	    this.count = count;
    }

    public BoxListItem newBoxListItem(DocContainer cont, int margin)
    {
	    // The number is used before it is incremented, so after init the first item gets 1.
	    BoxListItem i = new BoxListItem(cont, margin, type, subType, count);
	    count++;
	    return i;
    }

}
