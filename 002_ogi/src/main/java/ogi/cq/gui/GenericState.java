/*
 * Runs a fixed sequence of panels like a wizard, using currentPanel as the index of the visible
 * one in the panels array, and passes button, status, spinner and auxiliary-object calls on to a
 * Manager. The four navigation methods, nextButton, previousButton, startButton and finishButton,
 * work the same way. Each first calls changeStateBefore, which can veto the move by throwing, then
 * calls switchFrom on the old panel, updates the index and buttons, calls switchTo on the new
 * panel, tells the manager, and finally calls changeStateAfter. The panels array and the manager
 * must be set before any navigation, because both are used without null checks.
 */
package ogi.cq.gui;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import ogi.cq.log.Log;

public
class GenericState implements ManagerState,
                              ActionListener
{

  /**
   * Stays null unless setApplet is called; help, showLocalURL and showURL all depend on it.
   */
  protected JApplet applet;
  protected Manager manager;
  /**
   * Holds the steps in order, and currentPanel indexes into it; it must be non-null and non-empty
   * before any navigation or reset.
   */
  protected StatePanel[] panels;
  /**
   * The navigation methods clamp this to 0 .. panels.length-1.
   */
  protected int          currentPanel = 0;
  protected Log logger;

  /* Here to implement the ActionListener interface... */
  public void actionPerformed( ActionEvent e ) { }

  public void cancelButton() {}


  public int current() { return( currentPanel ); }

  /**
   * Falls back to standard error when no Log has been set.
   */
  public void debug( String mesg )
  {
    if( logger != null ) logger.debug( mesg );
    else System.err.println( mesg );
  }

  /**
   * These forward straight to the manager, so calling them before setManager throws a
   * NullPointerException.
   */
  public void disableFinish() { manager.disableFinish(); }
  public void disableNext() { manager.disableNext(); }
  public void disablePrevious() { manager.disablePrevious(); }
  public void disableReset() { manager.disableReset(); }
  public void disableStart() { manager.disableStart(); }
  public void enableFinish() { manager.enableFinish();  }
  public void enableNext() { manager.enableNext(); }
  public void enablePrevious() { manager.enablePrevious(); }
  public void enableReset() { manager.enableReset(); }
  public void enableStart() { manager.enableStart(); }


  public
  void
  finishButton()
  {
    // With four panels, index 3 is already the last one, so the method returns without calling any
    // hook or changing any button.
    if( currentPanel >= (panels.length-1) ) return;
    // If a subclass throws here, nothing else changes.
    try               { changeStateBefore(); } 
    catch( InvalidStateChangeException e ) { return; }

    panels[currentPanel].switchFrom(); /* let the old one know, the user
                                           has left! */

    currentPanel = panels.length-1;

    // On the last panel the user can only go back, so previous and start are enabled and next and
    // finish are disabled.
    enablePrevious();
    enableStart();
    disableNext();
    disableFinish();

    panels[currentPanel].switchTo();
    manager.lastPanel();

    // Runs only after a move has fully completed.
    changeStateAfter();
  } /* finishButton */

  /**
   * Returns the applet, if there is one, in which this state is running.
   *
   * @return Applet reference to applet port -- can be null.
   *
   */ 
  public
  JApplet
  getApplet() { return( applet ); }

  public
  Object
  getAuxillaryObject() { return( manager.getAuxillaryObject() ); }

  public
  JFrame
  getFrame() { return( manager.getFrame() ); }

  public
  MenuBar
  getMenuBar() { return( null ); }

  public
  JPanel[]
  getPanels()
  {
    // Copies the panels into a new array; the cast throws ClassCastException for any StatePanel
    // that is not also a JPanel.
    JPanel[] p = new JPanel[panels.length];
    for( int i = 0; i < panels.length; i++ ) p[i] = (JPanel)panels[i];
    return( p );
  }

  public
  void
  help( String url )
  {
    StringBuffer help;

    try
    {
      // Builds the help address from the code base string followed by "/help/" and the given name,
      // and opens it in the "help" target.
      help = new StringBuffer( ((Applet)applet).getCodeBase().toString() );
      help.append( "/help/" );
      help.append( url );

      URL codeURL = new URL( help.toString() );
      ((Applet)applet).getAppletContext().showDocument( codeURL, "help" );
    }
    catch( MalformedURLException e )
    {
      debug("bad URL in help");
    }
    catch( java.lang.NullPointerException e )
    {
      // When applet is null the cast passes, but getCodeBase throws, and that exception lands
      // here.
      debug("null pointer: did you start from an applet?" );
    }
  } /* help */

  protected
  void
  init()
  {
    /* in case you override this, else do nothing */
  }

  public
  void
  log( int indent,
       String message )
  {
    // Without a logger the indent is dropped and only the message is printed.
    if( logger != null ) logger.log( indent, message );
    else System.err.println( message );
  }

  public
  void
  nextButton()
  {
    // Already on the last panel: no move and no hooks.
    if( currentPanel >= (panels.length-1) ) return;
    try               
    { 
      changeStateBefore(); 
    } 
    catch( InvalidStateChangeException e ) 
    { 
      return; 
    }

    // This always holds for an in-range index, so every forward move re-enables previous and
    // start.
    if( currentPanel >= 0 )
    {
      enablePrevious();
      enableStart();
    }
    panels[currentPanel].switchFrom(); /* let the old one know, the user
                                          has left! */
    currentPanel++;
    // With three panels, moving from index 1 gives 2, which equals length-1, so next and finish
    // are disabled below.
    if( currentPanel >= (panels.length-1) )
      currentPanel = panels.length-1;

    if( currentPanel == (panels.length-1) )
    {
      disableNext();
      disableFinish();
    }

    panels[currentPanel].switchTo();
    manager.nextPanel();

    changeStateAfter();
  } /* nextButton */

  protected
  void
  changeStateAfter() {}

  /**
   * Subclasses override this and throw InvalidStateChangeException to block any of the four moves
   * before anything changes.
   */
  protected
  void
  changeStateBefore()
     throws InvalidStateChangeException
  {}

  public
  void
  previousButton()
  {
    // Already on the first panel: no move and no hooks.
    if( currentPanel == 0 ) return;
    try               
    { 
      changeStateBefore(); 
    } 
    catch( InvalidStateChangeException e )
    { 
      return; 
    }

    // Moving back from any in-range index makes next and finish available again.
    if( currentPanel <= (panels.length-1) )
    {
      enableNext();
      enableFinish();
    }

    panels[currentPanel].switchFrom(); /* let the old one know, the user
                                          has left! */
    currentPanel--;
    if( currentPanel <= 0 ) currentPanel = 0;

    if( currentPanel == 0 )
    {
      disablePrevious();
      disableStart();
    }

    panels[currentPanel].switchTo();
    manager.previousPanel();

    changeStateAfter();
  }

  public void reset()
  {
    // Skips switchFrom when already on panel 0 but still calls switchTo; unlike the buttons, reset
    // calls neither hook.
    if( currentPanel != 0 ) panels[currentPanel].switchFrom();
    currentPanel = 0;

    disablePrevious();
    disableStart();

    enableNext();
    enableFinish();

    panels[currentPanel].switchTo();
    manager.startPanel();

    // The index, the buttons and the panels are reset here.
    for( int i = 0; i < panels.length; i++ ) panels[i].reset();
  }

  public
  void
  setApplet( JApplet a ) { applet = a; }

  public
  void
  setAuxillaryObject( Object new_obj )
  {
    manager.setAuxillaryObject( new_obj );
  }

  public
  void
  setBackground( Color newColor )
  {
    // A null colour is ignored; panels may still be null here, unlike in the navigation methods.
    if( newColor == null ) return;
    if( panels != null )
    {
      for( int i = 0; i < panels.length; i++ )
        panels[i].setBackground( newColor );
    }
  } /* setBackground */

  public
  void
  setLocalFont( Font newFont )
  {
    if( newFont == null ) return;
    if( panels != null )
    {
      for( int i = 0; i < panels.length; i++ )
        panels[i].setLocalFont( newFont );
    }
  } /* setLocalFont */

  public
  void
  setLog( Log newLog )
  {
    // A null Log is ignored, so the previous logger stays in place.
    if( newLog != null )
    {
      logger = newLog;
    }
  } /* setLog */

  public
  void
  setManager( Manager m )
  {
    try
    {
      manager = m;
      if( manager == null ) return;
      // The logger reaches the manager only if setLog was called before this.
      if( logger != null ) manager.setLog( logger );

      // Tells the new manager the current index and, on panel 0, greys out previous and start; any
      // exception is printed to standard output and swallowed.
      manager.setPanel( currentPanel );

      if( currentPanel == 0 )
      {
        disablePrevious();
        disableStart();
      }
    }
    catch( Exception e )
    {
      System.out.println( "GenericState.setManager error: " + e );
    }
  } /* setManager */

  public
  void
  setMenuBar( MenuBar m )
  {
  } /* setMenuBar */

  public
  void
  setStatus( String mesg )
  {
    // Calls with no manager or a null message are dropped.
    if( manager == null || mesg == null ) return;
    manager.setStatus( mesg );
  }

  public void setTitle( JFrame f ) { f.setTitle( "Generic State" ); }
  public void setTitle( Frame f ) { f.setTitle( "Generic State" ); }

  public void showLocalURL( String url )
  {
    if( applet == null ) return;
    if( url == null ) return;

    try
    {
      // Appends url directly to the code base with no separator and opens the result in the "CQ"
      // target.
      URL codeURL = new URL( ((Applet)applet).getCodeBase() + url );
      ((Applet)applet).getAppletContext().showDocument( codeURL, "CQ");
    }
    catch( MalformedURLException e )
    {
      log( 2, "Tried to view incorrectly formed URL: " + url );
    }
    catch( Exception e )
    {
      log( 2, "Tried to view URL, but there was an error: " + e );
    }
  } /* showLocalURL */

  public
  void
  showURL( String url )
  {
    if( applet == null ) return;
    if( url == null ) return;

    try
    {
      // Unlike showLocalURL, url must be a complete address on its own.
      URL codeURL = new URL( url );
      ((Applet)applet).getAppletContext().showDocument( codeURL, "CQ" );
    }
    catch( MalformedURLException e )
    {
      log( 2, "Tried to view incorrectly formed URL: " + url );
    }
    catch( Exception e )
    {
      log( 2, "Tried to view URL, but there was an error: " + e );
    }
  } /* showURL */

  public
  void
  startButton()
  {
    // Already on the first panel: no move and no hooks.
    if( currentPanel == 0 ) return;
    try               
    { 
      changeStateBefore(); 
    } 
    catch( InvalidStateChangeException e )
    { 
      return; 
    }

    panels[currentPanel].switchFrom(); /* let the old one know, the user
                                          has left! */
    currentPanel = 0;

    disablePrevious();
    disableStart();

    enableNext();
    enableFinish();

    panels[currentPanel].switchTo();
    manager.startPanel();

    changeStateAfter();
  } /* startButton */

  /**
   * These also need the manager to be set.
   */
  public void startSpinner() { manager.startSpinner(); }
  public void stopSpinner() { manager.stopSpinner(); }

} /* class GenericState */
