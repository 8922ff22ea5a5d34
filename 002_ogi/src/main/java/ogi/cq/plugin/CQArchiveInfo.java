package ogi.cq.plugin;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Date;
import java.util.StringTokenizer;

import ogi.diom.util.Base64;

/** A simple container for CQ archive information, convertible to and from
    a '|' delimited web string **/
public class CQArchiveInfo implements Serializable {
    private String userID;
    private String id;
    private String sources;
    private String type;
    private Date startDate;
    private Date endDate;
    private String endType;
    private int triggerCount;
    private int queryCount;
    private int notificationCount;
    
    
    /**
     * Reads fields in the same order toWebString writes them. If tokens are missing at the end,
     * the remaining fields stay null or 0. The trailing line separator must be stripped first;
     * otherwise the last count fails to parse and becomes 0.
     */
    public static
    CQArchiveInfo fromWebString(String webString) {
        CQArchiveInfo ret = new CQArchiveInfo();
        // StringTokenizer skips empty tokens, so the writer must give every field a non-empty
        // value or all later fields shift left.
        StringTokenizer st = new StringTokenizer(webString, "|");
        
        // The id is read first so the error messages below can name the CQ.
        if (st.hasMoreTokens())
            ret.id = st.nextToken();
        if (st.hasMoreTokens()) {
            String startDate = st.nextToken();
            try {
                // A " " placeholder from toWebString fails parseLong and yields Date(0), the
                // epoch, never null.
                ret.startDate = new Date(Long.parseLong(startDate));
            } catch (NumberFormatException nfe) {
                System.out.println("error in getting start date for CQ: " + ret.id);
                ret.startDate = new Date(0);
            }
        }
        if (st.hasMoreTokens()) {
            String endDate = st.nextToken();
            try {
                ret.endDate = new Date(Long.parseLong(endDate));
            } catch (NumberFormatException nfe) {
                System.out.println("error in getting end date for CQ: " + ret.id);
                ret.endDate = new Date(0);
            }
        }
        if (st.hasMoreTokens()) {
            // The four text fields are Base64 on the wire, while the id, dates and counts are
            // plain text.
            ret.userID = Base64.decode(st.nextToken());
        }
        if (st.hasMoreTokens())
            ret.type= Base64.decode(st.nextToken());
        if (st.hasMoreTokens()) {
            ret.sources = Base64.decode(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            ret.endType = Base64.decode(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            String triggerCount = st.nextToken();
            try {
                // An unparsable count becomes 0, which cannot be told apart from a real zero.
                ret.triggerCount = Integer.parseInt(triggerCount);
            } catch (NumberFormatException e) {
                System.out.println("error in getting trigger count for CQ: " + ret.id);
                ret.triggerCount = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String queryCount= st.nextToken();
            try {
                ret.queryCount = Integer.parseInt(queryCount);
            } catch (NumberFormatException e) {
                System.out.println("error in getting query count for CQ: " + ret.id);
                ret.queryCount = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String notifyCount = st.nextToken();
            try {
                ret.notificationCount = Integer.parseInt(notifyCount);
            } catch (NumberFormatException e) {
                System.out.println("error in getting notify count for CQ: " + ret.id);
                ret.notificationCount = 0;
            }
        }
        return ret;
    }
    
    public CQArchiveInfo() {
    }
    
    /** The date the CQ ended
     @return The date the CQ ended
     **/
    public
    Date getEndDate() {
        return endDate;
    }
    
    public
    String getEndType() {
        return endType;
    }
    
    /** The ID of the CQ
     @return The CQ's ID
     **/
    public
    String getId() {
        return id;
    }
    
    /** The number of notifications processed
     @return The number of notifications processed
     */
    public
    int getNotificationCount() {
        return notificationCount;
    }
    
    
    /** The number of CQ queries processed
     @return The number of CQ queries processed
     */
    public
    int getQueryCount(){
        return queryCount;
    }
    
    /** The string representing the sources of the CQ
     @return The string representing the sources of the CQ
     */
    public
    String getSources() {
        return sources;
    }
    
    /** The date the CQ started executing
     @return The date the CQ started executing
     */
    public
    Date getStartDate() {
        return startDate;
    }
    
    /** The number of times the CQ's trigger was processed
     @return The number of times the CQ's trigger was processed
     */
    public
    int getTriggerCount() {
        return triggerCount;
    }
    
    /** The type of CQ
     @return The type of CQ
     */
    public
    String getType() {
        return type;
    }
    
    /** The ID of the user who submitted the CQ
     @return The ID of the user who submitted the CQ
     */
    public
    String getUserID() {
        return userID;
    }
    
    /** Set the date the CQ ended
     @param d The date the CQ ended
     **/
    public
    void setEndDate(Date d) {
        this.endDate = d;
    }
    
    public void setEndType(String endType) {
        this.endType = endType;
    }
    
    /** Set the ID of the CQ
     @param id the CQ's ID
     **/
    public
    void setId(String id) {
        this.id = id;
    }
    
    /** Set the number of notifications processed
     @param n the number of notifications processed
     */
    public
    void setNotificationCount(int n) {
        this.notificationCount = n;
    }
    
    
    
    /** Set the number of CQ queries processed
     @param n the number of CQ queries processed
     */
    public
    void setQueryCount(int n) {
        this.queryCount = n;
    }
    
    /** A string of the sources of this CQ
     @param s A string of the sources of this CQ
     */
    public
    void setSources(String s) {
        this.sources = s;
    }
    
    /** Set the date the CQ started executing
     @param d The date the CQ started executing
     */
    public
    void setStartDate(Date d) {
        this.startDate = d;
    }
    
    /** Set the number of times the CQ's trigger was processed
     @param n The number of times the CQ's trigger was processed
     */
    public void
    setTriggerCount(int n) {
        this.triggerCount = n;
    }
    
    /** Set the type of CQ
     @param t the type of this CQ
     */
    public
    void setType(String t) {
        this.type = t;
    }
    
    /** Set the user ID of the user who submitted the CQ
     @param s the user ID of the submitting user
     */
    public
    void setUserID(String s) {
        this.userID = s;
    }
    
    /**
     * Requires both dates to be non-null.
     */
    public
    String toString() {
        StringBuffer ret = new StringBuffer();
        
        ret.append("\nCQ: "); ret.append(this.id);
        ret.append("\n"); ret.append(this.startDate.toString());
        ret.append("\n"); ret.append(this.endDate.toString());
        return ret.toString();
    }
    
    public
    String toWebString() {
        StringWriter writer = new StringWriter();
        toWebString(new PrintWriter(writer));
        return writer.toString();
    }
    
    /**
     * Writes ten '|'-separated fields ending with a line separator: id, start millis, end millis,
     * Base64 userID, type, sources, endType, then trigger, query and notification counts. The
     * order must match fromWebString.
     */
    public
    void toWebString(PrintWriter writer) {
        // Null or blank strings are written as a single space rather than nothing, because the
        // reader would drop an empty field and shift every later one.
        if (id != null && !id.trim().equals("")) {
            writer.print(id);
        } else {
            writer.print(" ");
        }
        writer.print("|");
        
        if (startDate != null) {
            // Dates are written as milliseconds since the epoch, for example 1000 for one second
            // past it.
            writer.print(startDate.getTime());
        } else {
            writer.print(" ");
        }
        writer.print("|");
        
        if (endDate != null) {
            writer.print(endDate.getTime());
        } else {
            writer.print(" ");
        }
        writer.print("|");
        
        if (userID != null && !userID.trim().equals("")) {
            writer.print(Base64.encode(userID));
        } else {
            writer.print(" ");
        }
        writer.print("|");
        
        if (type != null && !type.trim().equals("")) {
            writer.print(Base64.encode(type));
        } else {
            writer.print(" ");
        }
        writer.print("|");
        
        if (sources != null && !sources.trim().equals("")) {
            writer.print(Base64.encode(sources));
        } else {
            writer.print(" ");
        }
        writer.print("|");
        
        if (endType != null && !endType.trim().equals("")) {
            writer.print(Base64.encode(endType));
        } else {
            writer.print(" ");
        }
        writer.print("|");
        
        // Counts are always printed, so they never need a placeholder.
        writer.print(triggerCount);writer.print("|");
        
        writer.print(queryCount);writer.print("|");
        
        // println ends the record, so the line separator is part of the last token unless the
        // reader strips it.
        writer.println(notificationCount);
    }
    
    
}
