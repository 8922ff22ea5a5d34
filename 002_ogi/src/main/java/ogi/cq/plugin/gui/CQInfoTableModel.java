/*
 * Adapts a Vector of CQInfo records into a read-only, five-column Swing table model, turning each
 * record into one row in vector order. The vector is the row source, and a Hashtable keyed by ID
 * gives direct lookup. The constructor and setCQInfo rebuild both together, and clear empties both
 * together. getValueAt formats dates, a completion percentage and the status on every call, so the
 * "Completed" text reflects the clock at paint time.
 */
package ogi.cq.plugin.gui;

import javax.swing.table.AbstractTableModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ogi.cq.plugin.CQInfo;

public class CQInfoTableModel extends AbstractTableModel {
    
    /**
     * Column indices shared by getColumnName and getValueAt; CQInfoTableRenderer reads the STATUS
     * column by this index, so renumbering changes what it parses.
     */
    public static final int SOURCE = 0;
    public static final int ID = 1;
    public static final int INSTALL = 2;
    public static final int COMPLETED = 3;
    public static final int STATUS = 4;
    public static final int COLUMN_COUNT = 5;
    
    /**
     * Stays null until a vector is supplied, and getRowCount reports 0 rows in that state.
     */
    Vector cqinfo;
    /**
     * A duplicate ID keeps only the last record here, while the vector still shows both rows.
     */
    Hashtable infoTable = new Hashtable();
    
    SimpleDateFormat dateFormat = new SimpleDateFormat();
    
    public CQInfoTableModel() {
        super();
        
        // set the format for the date.
        dateFormat.applyPattern("yyyy / MM / dd");
        
    }
    
    /**
     * Each element must be a CQInfo with a non-null ID. A null ID throws partway through the loop,
     * after the earlier records have already been indexed.
     */
    public CQInfoTableModel(Vector cqinfo) {
        
        this();
        
        if ( cqinfo == null )
            throw new IllegalArgumentException("Vector can't be null");
        
        this.cqinfo = cqinfo;
        
        for ( int i = 0; i < this.cqinfo.size(); i++ ) {
            
            CQInfo info = (CQInfo) this.cqinfo.elementAt(i);
            
            String id = info.getId();
            if ( id == null ) {
                throw new IllegalArgumentException("CQInfo ID can't be null");
            }
            
            infoTable.put(id, info);
            
        }
    }
    
    /**
     * Uses an empty vector rather than null, so later getRowCount and setCQInfo calls still work.
     */
    public void clear() {
        cqinfo = new Vector();
        infoTable.clear();
        fireTableDataChanged();
    }
    
    /**
     * Reports String for every column, so JTable picks its default string handling for all cells.
     */
    public Class getColumnClass(int column) {
        return "".getClass();
    }
    
    
    public int getColumnCount() {
        return COLUMN_COUNT;
    }
    
    public String getColumnName(int column) {
        switch (column) {
            case SOURCE:
                return "Source";
            case ID:
                return "CQ ID";
            case INSTALL:
                return "Install Date";
            case COMPLETED:
                return "Completed";
            case STATUS:
                return "Status";
            default:
                return "";
        }
    }
    
    public Vector getCQInfo() { return cqinfo; }
    
    /**
     * Returns null when no record has that ID.
     */
    public CQInfo getCQInfo(String id) { return (CQInfo) infoTable.get(id); }
    
    
    public int getRowCount() {
        
        if ( cqinfo != null )
            return cqinfo.size();
        else
            return 0;
    }
    
    
    /**
     * The row must lie within the vector; an unknown column yields an empty string.
     */
    public Object getValueAt(int row, int column) {
        
        CQInfo info = (CQInfo) cqinfo.elementAt(row);
        
        switch (column) {
            
            case SOURCE:
                return info.getSources();
                
            case ID:
                return info.getId();
                
            case INSTALL: {
                Date startDate = info.getStartDate();
                
                return dateFormat.format(startDate);
            }
                
            // Percentage of the start-to-end span that has elapsed. For example, start 0, end 1000
            // ms and now 250 ms give 25000 / 1000 = 25, shown as " 25%".
            case COMPLETED: {
                long startTime = info.getStartDate().getTime();
                long totalTime = info.getEndDate().getTime() - startTime;
                long currentTime = System.currentTimeMillis() - startTime;
                
                // A zero-length span would divide by zero, so it reports 0% instead.
                long percentage = 0;
                if ( totalTime != 0 )
                    percentage = Math.round( (double) (currentTime * 100) / totalTime);
                
                // Times before the start give negative values and times past the end exceed 100,
                // so both are clamped in the text.
                String percentText = null;
                if ( percentage < 0 )
                    percentText = "0%";
                else if ( percentage > 100 )
                    percentText = "100%";
                else
                    percentText = (new StringBuffer()).append(percentage).append("%").toString();
                    
                // pad with leading spaces so the values line up
                if ( percentText.length() == 2 )
                    percentText = (new StringBuffer("  ")).append(percentText).toString();
                // A two-character value such as "5%" was already padded to four characters above,
                // so this check does not pad it again; every result is four characters wide.
                if ( percentText.length() == 3 )
                    percentText = (new StringBuffer(" ")).append(percentText).toString();
                
                return percentText;
            }
                
            // Sent as a string; the renderer parses it back with Integer.parseInt to choose the
            // row colour.
            case STATUS: {
                int status = info.getStatus();
                
                return String.valueOf(status);
            }
                
            default:
                return "";
        }
    }
    
    public boolean isCellEditable(int x, int y) {
        return false;
    }
    
    /**
     * Fires a structure change, unlike clear, so JTable rebuilds its columns. The vector is stored
     * before validation, so a null ID throws with the new rows in place and the index only partly
     * rebuilt.
     */
    public void setCQInfo(Vector cqinfo) {
        this.cqinfo = cqinfo;
        
        infoTable.clear();
        for ( int i = 0; i < this.cqinfo.size(); i++ ) {
            
            CQInfo info = (CQInfo) this.cqinfo.elementAt(i);
            
            String id = info.getId();
            if ( id == null ) {
                throw new IllegalArgumentException("CQInfo ID can't be null");
            }
            
            infoTable.put(id, info);
            
        }
        
        fireTableStructureChanged();
    }
    
    
}
