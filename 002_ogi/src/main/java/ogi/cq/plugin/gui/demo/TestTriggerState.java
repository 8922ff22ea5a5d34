/*
 * Runs a standalone demo of the query entry form: main opens a Manager window over this state,
 * which holds a trigger panel and the StopPanel. The constructor fills the panels array at the
 * TRIGGER_PANEL and STOP_PANEL indexes, shares one OutLog between both panels and starts on the
 * trigger panel. changeStateBefore copies the current panel's result string into the manager's
 * status. The QueryManager methods answer with fixed sample lists, so no database is needed.
 */
package ogi.cq.plugin.gui.demo;

import javax.swing.JFrame;

import java.awt.Frame;
import java.util.Vector;

import ogi.cq.gui.Manager;
import ogi.cq.gui.StatePanel;
import ogi.cq.log.OutLog;
import ogi.cq.query.TimeQuery;

public class TestTriggerState extends PluginState implements QueryManager {

    protected TimeQuery timeQuery;
    
    /**
     * Indexes into panels; PANEL_LENGTH sizes the array.
     */
    public static final int TRIGGER_PANEL = 0;
    public static final int STOP_PANEL = 1;
    public static final int PANEL_LENGTH = 2;
    
    public TestTriggerState() {
        try {
            OutLog log = new OutLog();
            panels = new StatePanel[PANEL_LENGTH];
            panels[TRIGGER_PANEL] = new TriggerPanel( this, log );
            panels[STOP_PANEL] = new StopPanel( this, log );
            
            panels[TRIGGER_PANEL].switchTo();
            currentPanel = TRIGGER_PANEL;
        } catch (Exception e) {
            System.out.println("TestTriggerState.new error: "+e);
        }
    }

    /**
     * For the stop panel the status becomes, for example, "3-7-2031&15:5:00", or "ERROR" when
     * getStopString fails.
     */
    protected void changeStateBefore() {
        if (currentPanel == TRIGGER_PANEL) {
            manager.setStatus( ((TriggerPanel)panels[TRIGGER_PANEL]).getTriggerString() );
        }
        if (currentPanel == STOP_PANEL) {
            manager.setStatus( ((StopPanel)panels[STOP_PANEL]).getStopString() );
        }
    }
    
    /**
     * The database argument is ignored; the result is always "Attr0" through "Attr9".
     */
    public Vector getAttributes( String database ) {
        Vector collectionVector = new Vector();
        for (int i = 0; i < 10; i++) {
            collectionVector.addElement( "Attr"+String.valueOf(i) );
        }
        return collectionVector;
    }

    public void setExample( Object[] example ) {
    }

    //QueryManager interface
    
    public Vector getQueryOperators() {
        Vector operatorVector = new Vector();
        operatorVector.addElement( "=" );
        operatorVector.addElement( "<=" );
        operatorVector.addElement( ">=" );
        return operatorVector;
    }

    public Vector getRelations() {

        Vector dbVector = new Vector();
        dbVector.addElement( "Rel1" );
        // The extra spaces are part of each relation name and stay as given.
        dbVector.addElement( "Rel 2" );
        dbVector.addElement( "Rel  3" );
        dbVector.addElement( "Rel   4" );
        return dbVector;
    }

    public Vector getTriggerOperators() {
        Vector operatorVector = new Vector();
        operatorVector.addElement( "=" );
        operatorVector.addElement( "<=" );
        operatorVector.addElement( ">=" );
        operatorVector.addElement( "CHANGES" );
        return operatorVector;
    }

    public void setTitle( JFrame frame ) {
        frame.setTitle( "Continual Query Entry Form" );
    }

    public static void main( String[] args ) {
        try {

            Manager manager = new Manager( null, new TestTriggerState(), "Installing Continual Query" );
            manager.show();
            
        } catch (Exception e) {
            System.out.println("exception: "+e);
        }
    }

    
}// TestTriggerState
