/*
 * Provides a base step panel: init lays out a vertical box with an etched border, a light grey
 * background and a centred bold title row, and the setters remember the font, colour, log and
 * owning ManagerState. The title text is read from getTitle only once, inside init, so a subclass
 * sets titleString or overrides getTitle before calling init. switchTo re-lays out the panel each
 * time it is shown, while switchFrom and reset do nothing here.
 */
package ogi.cq.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import ogi.cq.log.Log;

public
class GenericStatePanel extends JPanel
                        implements StatePanel
{

  public static final boolean DEBUG = true;

  protected Color    backgroundColor;
  protected Font     localFont;
  protected Log logger;
  protected ManagerState state;
  protected String         titleString = "Generic Panel";
  protected JLabel titleLabel;
  protected JPanel titlePanel;

  public JPanel getJPanel() { return( (JPanel)this ); }
  public Log getLog() { return( logger ); }

  /** 
   * Returns a String containing the title.
   *
   * @return String containing the title -- can be null.
   *
   */
  public String
  getTitle()
  {
    return( titleString );
  } /* getTitle */

  protected
  void
  init()
  {
    try
    {
      // This 14-point plain font becomes the panel font; the title then gets its own 20-point bold
      // font.
      setLocalFont( new Font( "timesRoman", Font.PLAIN, 14 ) );

      setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

      setBorder( BorderFactory.createEtchedBorder() );

      setBackground( Color.lightGray );

      titleLabel = new JLabel( getTitle() );
      Font titleFont = new Font( "timesRoman", Font.BOLD, 20 );
      titleLabel.setFont( titleFont );
      titleLabel.setForeground( Color.black );
      // backgroundColor was set by the setBackground call above, so the label gets light grey;
      // swapping these steps would leave it null.
      titleLabel.setBackground( backgroundColor );

      int height;
      JPanel p = new JPanel();
      p.setLayout( new BoxLayout( p, BoxLayout.X_AXIS ) );
      p.add( Box.createGlue() );
      p.add( titleLabel );
      p.add( Box.createGlue() );
      FontMetrics metrics = getFontMetrics( titleFont );
      // The title row is one text line high at its minimum and preferred size and two lines at
      // most, and its widths follow the label.
      height = metrics.getAscent() + metrics.getDescent();
      p.setMinimumSize( new Dimension( titleLabel.getMinimumSize().width,
                        height ) );
      p.setPreferredSize( new Dimension( titleLabel.getPreferredSize().width,
                        height ) );
      p.setMaximumSize( new Dimension( titleLabel.getMaximumSize().width,
                        2*height ) );
      add( p );
    }
    catch( Exception e )
    {
      logger.debug( "GenericStatePanel init error: " + e );
    }
  } /* init */

  public
  void
  log( int indent,
       String message )
  {
    // Does nothing without a logger; otherwise it also sends indent single-space debug lines
    // followed by the message.
    if( logger != null )
    {
      logger.log( indent, message );
      for( int i = 0; i < indent; i++ ) logger.debug(" ");
      logger.debug( message );
    }
  } /* log */

  public
  void
  reset() {
  }

  public
  void
  setBackground( Color newColor )
  {
    if( newColor == null ) return;
    // The colour is stored before the superclass call so that init can later copy it onto the
    // title label.
    backgroundColor = newColor;
    super.setBackground( newColor );
  } /* setBackground */

  public
  void
  setLocalFont( Font newFont )
  {
    if( newFont == null ) return;
    localFont = newFont;
    /* the title label does not exist yet when init() sets the first font */
    if( titleLabel != null ) titleLabel.setFont( localFont );
    super.setFont( localFont );
  } /* setLocalFont */

  public
  void
  setLog( Log newLog )
  {
    if( newLog != null )
    {
      logger = newLog;
    }
  } /* setLog */

  public
  void
  setState( ManagerState m )
  {
    state = m;
  } /* setState */

  public
  void
  switchFrom() {
  }

  public
  void
  switchTo()
  {
    // Invalidating and then validating forces the layout to be recomputed when the panel becomes
    // visible.
    invalidate();
    validate();
  }
}
