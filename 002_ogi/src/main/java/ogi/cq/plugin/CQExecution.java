package ogi.cq.plugin;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.StringTokenizer;

import ogi.diom.util.Base64;

/** A simple container for evaluation data**/
public
class CQExecution implements Serializable {
    /**
     * All times are epoch milliseconds held as long. The double setters round to the nearest
     * millisecond.
     */
    private String id;
    private String userId;
    private int evaluationNumber;
    private long evaluationStart;
    private long evaluationEnd;
    private int triggerStatus;
    private long triggerStart;
    private long triggerEnd;
    private long queryStart;
    private int queryStatus;
    private long queryEnd;
    private int notifyStatus;
    private long notifyStart;
    private long notifyEnd;
    private long extTime;
    /**
     * startUpTime and endUpTime are free text and are Base64-encoded on the wire, unlike the
     * numeric fields.
     */
    private String startUpTime;
    private String endUpTime;
    
    
    /**
     * Leaves every string null, which toWebString writes as " ". The String setters instead turn
     * null into "".
     */
    public
    CQExecution() {
    }
    
    /**
     * Stores id directly, bypassing setId's null-to-"" rule. A null id therefore stays null and is
     * written as " ".
     */
    public CQExecution(String id) {
        this.id = id;
    }
    
    
    /**
     * Reads the seventeen fields in toWebString order. Missing trailing tokens leave defaults
     * (null or 0). An unparsable number becomes 0 and prints a message to standard output.
     */
    public static
    CQExecution fromWebString(String webString) {
        CQExecution ret = new CQExecution();
        // StringTokenizer drops empty tokens, so the writer must never leave a field empty or all
        // later fields shift left.
        StringTokenizer st = new StringTokenizer(webString, "|");
        
        // Unlike CQArchiveInfo, the id here is Base64-encoded, so the two web formats cannot be
        // read with each other's parser.
        if (st.hasMoreTokens())
            ret.id = Base64.decode(st.nextToken());
        if (st.hasMoreTokens()) {
            ret.userId = Base64.decode(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            String eval = st.nextToken();
            try {
                ret.evaluationNumber = Integer.parseInt(eval);
            } catch (NumberFormatException e) {
                // ret.id is decoded before any number is parsed, so each message names the CQ.
                System.out.println("Error in parsing eval number for: " + ret.id);
                ret.evaluationNumber = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String es = st.nextToken();
            try {
                ret.evaluationStart = Long.parseLong(es);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing eval start for: " + ret.id);
                ret.evaluationStart = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String ee = st.nextToken();
            try {
                ret.evaluationEnd = Long.parseLong(ee);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing evalEnd for: " + ret.id);
                ret.evaluationEnd = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String ts = st.nextToken();
            try {
                ret.triggerStatus = Integer.parseInt(ts);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing triggerStatus for: " + ret.id);
                ret.triggerStatus = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String ts = st.nextToken();
            try {
                ret.triggerStart = Long.parseLong(ts);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing trigger start for: " + ret.id);
                ret.triggerStart = 0;
                
            }
        }
        if (st.hasMoreTokens()) {
            String te = st.nextToken();
            try {
                ret.triggerEnd = Long.parseLong(te);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing triggerend for: " + ret.id);
                ret.triggerEnd = 0;
            }
        }
        // queryStart comes before queryStatus on the wire, while the trigger and notify groups put
        // status first. The reader and writer must keep this order.
        if (st.hasMoreTokens()) {
            String qs = st.nextToken();
            try {
                ret.queryStart = Long.parseLong(qs);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing query Start for: " + ret.id);
                ret.queryStart = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String qs= st.nextToken();
            try {
                ret.queryStatus = Integer.parseInt(qs);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing queryStatus for: " + ret.id);
                ret.queryStatus = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String qe = st.nextToken();
            try {
                ret.queryEnd = Long.parseLong(qe);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing queryEnd for: " + ret.id);
                ret.queryEnd = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String qs= st.nextToken();
            try {
                ret.notifyStatus = Integer.parseInt(qs);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing notifyStatys for: " + ret.id);
                ret.notifyStatus = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String ns = st.nextToken();
            try {
                ret.notifyStart = Long.parseLong(ns);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing notify start for: " + ret.id);
                ret.notifyStart = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String ne = st.nextToken();
            try {
                ret.notifyEnd = Long.parseLong(ne);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing notifyend for: " + ret.id);
                ret.notifyEnd = 0;
            }
        }
        if (st.hasMoreTokens()) {
            String qs = st.nextToken();
            try {
                ret.extTime= Long.parseLong(qs);
            } catch (NumberFormatException nfe) {
                System.out.println("Error in parsing extTime for: " + ret.id);
                ret.extTime = 0;
            }
        }
        
        if (st.hasMoreTokens()) {
            // The last token, endUpTime, still carries the line separator from toWebString's
            // println unless the caller strips it.
            ret.startUpTime= Base64.decode(st.nextToken());
        }
        
        if (st.hasMoreTokens()) {
            ret.endUpTime= Base64.decode(st.nextToken());
        }
        return ret;
    }
    
    public
    String getEndUpTime() {
        return this.endUpTime;
    }
    
    /** The time (in milliseconds since EPOCH) the evaluation stopped
     @return The time (in millis since EPOCH)  the evaluation stopped
     */
    public
    long getEvaluationEnd() {
        return evaluationEnd;
    }
    
    /** Get the evaluation number for this execution
     @return The evaluation number of this execution
     **/
    public
    int getEvaluationNumber() {
        return evaluationNumber;
    }
    
    /** The time (in milliseconds since EPOCH) this evaluation started
     @return The time (in millis since EPOCH)  this evaluation started
     */
    public
    long getEvaluationStart() {
        return evaluationStart;
    }
    
    /** Get the time the calculation outside of the trigger and query processing operations took
     @return The time the calculation outside of the trigger and query processing operations took
     **/
    public long getExtTime() {
        return this.extTime;
    }
    
    /** Get the ID of the CQ being reported on
     @return the ID of the CQ being reported on
     */
    public
    String getId() {
        return id;
    }
    
    /** The time (in milliseconds since EPOCH) that this CQ's notifications ended
     @return The time (in millis since EPOCH)  that this CQ's notifications ended
     */
    public
    long getNotifyEnd() {
        return notifyEnd;
    }
    
    /** The time (in milliseconds since EPOCH) that this CQ's notifications started
     @return The time (in millis since EPOCH)  that this CQ's notifications started
     */
    public
    long getNotifyStart() {
        return notifyStart;
    }
    
    /** The status of this CQ's notification operations
     @return The status of this CQ's notification operations
     **/
    public int getNotifyStatus() {
        return this.notifyStatus;
    }
    
    /** The time (in milliseconds since EPOCH) that this CQ's query operations ended
     @return The time (in millis since EPOCH)  that this CQ's query operations ended
     */
    public
    long getQueryEnd() {
        return queryEnd;
    }
    
    /** The time (in milliseconds since EPOCH) that this CQ's query operations started
     @return The time (in millis since EPOCH)  that this CQ's query operations started
     */
    public
    long getQueryStart() {
        return queryStart;
    }
    
    /** The status of this CQ's query operations
     @return The status of this CQ's query operations
     **/
    public int getQueryStatus() {
        return this.queryStatus;
    }
    
    public
    String getStartUpTime() {
        return this.startUpTime;
    }
    
    /** The time (in milliseconds since EPOCH) that this CQ's trigger operations ended
     @return The time (in millis since EPOCH)  that this CQ's trigger operations ended
     */
    public
    long getTriggerEnd() {
        return triggerEnd;
    }
    
    /** The time (in milliseconds since EPOCH) that this CQ's trigger operations started
     @return The time (in millis since EPOCH)  that this CQ's trigger operations started
     */
    public
    long getTriggerStart() {
        return triggerStart;
    }
    
    /** The status of this CQ's trigger operations
     @return The status of this CQ's trigger operations
     **/
    public int getTriggerStatus() {
        return this.triggerStatus;
    }
    
    public
    String getUserId() {
        return this.userId;
    }
    
    public
    void setEndUpTime(String endUpTime) {
        // Null is stored as "", so toWebString takes the encode branch rather than writing the " "
        // placeholder.
        if (endUpTime == null) {
            endUpTime = "";
        }
        this.endUpTime= endUpTime;
    }
    
    /** set the time (in milliseconds since EPOCH) the evaluation stopped
     @param end the time (in millis since EPOCH)  the evaluation stopped
     */
    public
    void setEvaluationEnd(double end) {
        // Math.round rounds half up: 1500.4 gives 1500 and 1500.5 gives 1501.
        this.evaluationEnd = Math.round(end);
    }
    
    
    /** set the time (in milliseconds since EPOCH) the evaluation stopped
     @param end the time (in millis since EPOCH)  the evaluation stopped
     */
    public
    void setEvaluationEnd(long end) {
        this.evaluationEnd = end;
    }
    
    /** Set the evaluation number for this execution
     @param evalNumber The evaluation number of this execution
     **/
    public
    void setEvaluationNumber(int evalNumber) {
        this.evaluationNumber = evalNumber;
    }
    
    /** set the time (in milliseconds since EPOCH) this evaluation started
     @param start the time (in millis since EPOCH)  this evaluation started
     */
    public
    void setEvaluationStart(double start) {
        this.evaluationStart = Math.round(start);
    }
    
    /** set the time (in milliseconds since EPOCH) this evaluation started
     @param start the time (in millis since EPOCH)  this evaluation started
     */
    public
    void setEvaluationStart(long start) {
        this.evaluationStart = start;
    }
    
    /** Set the time the calculation outside of the trigger and query processing operations took
     @param t The time the calculation outside of the trigger and query processing operations took
     **/
    public void setExtTime(double t) {
        this.extTime = Math.round(t);
    }
    
    /** Set the time the calculation outside of the trigger and query processing operations took
     @param t The time the calculation outside of the trigger and query processing operations took
     **/
    public void setExtTime(long t) {
        this.extTime = t;
    }
    
    /** Set the ID of the CQ being reported on
     @param id the ID of the CQ being reported on
     */
    public
    void setId(String id) {
        // Same null-to-"" rule as the other String setters, which affects what toWebString writes.
        if (id == null) {
            id = "";
        }
        this.id = id;
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's notifications ended
     @param end the time (in millis since EPOCH)  that this CQ's notifications ended
     */
    public
    void setNotifyEnd(double end) {
        this.notifyEnd = Math.round(end);
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's notifications ended
     @param end the time (in millis since EPOCH)  that this CQ's notifications ended
     */
    public
    void setNotifyEnd(long end) {
        this.notifyEnd = end;
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's notifications started
     @param start the time (in millis since EPOCH)  that this CQ's notifications started
     */
    public
    void setNotifyStart(double start) {
        this.notifyStart = Math.round(start);
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's notifications started
     @param start the time (in millis since EPOCH)  that this CQ's notifications started
     */
    public
    void setNotifyStart(long start) {
        this.notifyStart = start;
    }
    
    public void setNotifyStatus(int stat) {
        this.notifyStatus = stat;
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's query operations ended
     @param end the time (in millis since EPOCH)  that this CQ's query operations ended
     */
    public
    void setQueryEnd(double end) {
        this.queryEnd = Math.round(end);
    }
    
    public
    void setQueryEnd(long end) {
        this.queryEnd = end;
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's query operations started
     @param start the time (in millis since EPOCH)  that this CQ's query operations started
     */
    public
    void setQueryStart(double start) {
        this.queryStart = Math.round(start);
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's query operations started
     @param start the time (in millis since EPOCH)  that this CQ's query operations started
     */
    public
    void setQueryStart(long start) {
        this.queryStart = start;
    }
    
    public void setQueryStatus(int stat) {
        this.queryStatus = stat;
    }
    
    public
    void setStartUpTime(String startUpTime) {
        if (startUpTime == null) {
            startUpTime = "";
        }
        this.startUpTime = startUpTime;
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's trigger operations ended
     @param end the time (in millis since EPOCH)  that this CQ's trigger operations ended
     */
    public
    void setTriggerEnd(double end) {
        this.triggerEnd = Math.round(end);
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's trigger operations ended
     @param end the time (in millis since EPOCH)  that this CQ's trigger operations ended
     */
    public
    void setTriggerEnd(long end) {
        this.triggerEnd = end;
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's trigger operations started
     @param start the time (in millis since EPOCH)  that this CQ's trigger operations started
     */
    public
    void setTriggerStart(double start) {
        this.triggerStart = Math.round(start);
    }
    
    /** set the time (in milliseconds since EPOCH) that this CQ's trigger operations started
     @param start the time (in millis since EPOCH)  that this CQ's trigger operations started
     */
    public
    void setTriggerStart(long start) {
        this.triggerStart = start;
    }
    
    public void setTriggerStatus(int stat) {
        this.triggerStatus = stat;
    }
    
    public
    void setUserId(String userId) {
        if (userId == null) {
            userId = "";
        }
        this.userId = userId;
    }
    
    public
    String toString() {
        StringBuffer ret = new StringBuffer();
        
        ret.append("\nCQ: ");
        ret.append(this.id);
        ret.append("\nEvaluation Number: ");
        ret.append(this.evaluationNumber);
        ret.append("\nEvaluation time: ");
        // Elapsed evaluation time in milliseconds. For example, end 1200 and start 1000 print 200.
        // Unset fields give 0.
        ret.append((this.evaluationEnd - this.evaluationStart));
        ret.append("\n");
        return ret.toString();
    }
    
    
    public
    String toWebString() {
        StringWriter w = new StringWriter();
        
        toWebString(new PrintWriter(w));
        return w.toString();
    }
    
    /**
     * Writes seventeen '|'-separated fields ending with a line separator: Base64 id and userId,
     * evaluation number, start, end, trigger status, start and end, query start, status and end,
     * notify status, start and end, extTime, then Base64 startUpTime and endUpTime.
     */
    public
    void toWebString(PrintWriter writer) {
        
        // Null or empty gets the " " placeholder, so the field is never left empty.
        if (this.id != null && this.id.length() > 0) {
            writer.print(Base64.encode(this.id));
        }else {
            writer.print(" ");
        }
        writer.print("|");
        if (this.userId != null && this.userId.length() > 0) {
            writer.print(Base64.encode(this.userId));
        } else {
            writer.print(" ");
        }
        writer.print("|");
        // Numeric fields are always printed, so they never need a placeholder. A zero read back
        // may mean unset or a failed parse.
        writer.print(this.evaluationNumber);
        writer.print("|");
        
        writer.print(this.evaluationStart);
        writer.print("|");
        
        writer.print(this.evaluationEnd);
        writer.print("|");
        
        writer.print(this.triggerStatus);
        writer.print("|");
        
        writer.print(this.triggerStart);
        writer.print("|");
        writer.print(this.triggerEnd);
        writer.print("|");
        
        // Query start is written before query status here, and fromWebString reads them in that
        // order.
        writer.print(this.queryStart);
        writer.print("|");
        writer.print(this.queryStatus);
        writer.print("|");
        
        writer.print(this.queryEnd);
        writer.print("|");
        
        writer.print(this.notifyStatus);
        writer.print("|");
        
        writer.print(this.notifyStart);
        writer.print("|");
        writer.print(this.notifyEnd);
        writer.print("|");
        writer.print(this.extTime);
        writer.print("|");
        if (this.startUpTime != null && this.startUpTime.length() > 0) {
            writer.print(Base64.encode(this.startUpTime));
        } else {
            writer.print(" ");
        }
        writer.print("|");
        if (this.endUpTime != null) {
            // println terminates the record, so the line separator follows this last field.
            writer.println(Base64.encode(this.endUpTime));
        } else {
            writer.println(" ");
        }
    }
    
}
