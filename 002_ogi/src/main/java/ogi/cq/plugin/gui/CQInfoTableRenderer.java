package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import java.awt.Color;
import java.awt.Component;

/**
 * Draws every cell as a label coloured by its row's status: negative red, zero black, positive
 * blue. Selection overrides this with magenta on light grey.
 */
public class CQInfoTableRenderer extends JLabel implements TableCellRenderer {

    /**
     * Taken from the first table that asks and reused for every later call.
     */
    TableModel model;
    
    Border etchedBorder = BorderFactory.createEtchedBorder();
    Border emptyBorder = BorderFactory.createEmptyBorder();
    
        /** Construct a TableRenderer 
     */
    public CQInfoTableRenderer() {
        super();
    }
  
    /** Construct a TableRenderer given an icon.
     */
    public CQInfoTableRenderer(Icon i) {
        super(i);
    }

    /** Construct a TableRenderer given an icon and horizontal alignment.
     */
    public CQInfoTableRenderer(Icon i, int h) {
        super(i, h);
    }
 
    /** Construct a TableRenderer given a string.
     */
    public CQInfoTableRenderer(String s) {
        super(s);
    }
    
     /** Construct a TableRenderer given a string and horizontal alignment.
     */
    public CQInfoTableRenderer(String s, int h) {
        super(s, h);
    }

    /** Construct a TableRenderer given a string, an icon, and 
     * a horizontal alignment.
     */
    public CQInfoTableRenderer(String s, Icon i, int h) {
        super(s, i, h);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, 
                                                 boolean cellHasFocus, int row, int column)
    {
        if ( model == null )
            model = table.getModel();
        
        // read the status column of this row
        int status = Integer.parseInt( (String) model.getValueAt(row, CQInfoTableModel.STATUS) );
        
        // get the status and set the color accordingly
        if ( status < 0 ) {
            this.setForeground(Color.red);
        }
        else if ( status == 0 ) {
            this.setForeground(Color.black);
        }
        else {
            this.setForeground(Color.blue);
        }
        
        // Text comes from the model rather than from value.
        this.setText( (String) model.getValueAt(row, column) );
        
        if ( isSelected ) {
            // set selection attributes
            this.setBackground(Color.lightGray);
            // Set after the status colour, so selected cells always show magenta.
            this.setForeground(Color.magenta);
            
            this.setBorder(etchedBorder);
            
        }
        else {
            // remove selection
            this.setBackground(Color.white);
            
            this.setBorder(emptyBorder);
        }
        
        
        // One label is reused for every cell, which is why colour, text and border are set on each
        // call.
        return this;
    }

}
