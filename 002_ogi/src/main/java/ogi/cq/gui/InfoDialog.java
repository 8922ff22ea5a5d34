/*
 * Shows a modal message over a given frame as one label per line, with an OK button beneath. Every
 * constructor funnels into the six-argument one, which stores the colours, font and optional
 * callback before init() builds the layout; there, a null colour or font falls back to the
 * DEFAULT_ constants. OK runs the callback, if there is one, then hides and disposes the dialog,
 * while closing the window disposes it without calling back.
 */
package ogi.cq.gui;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import ogi.diom.util.GUI;

public class InfoDialog extends JDialog {

	String contents = "Error";
	Button ok;
	InfoDialogCallback callback;
	int lines = 1;

	Color backgroundColor;
	Color foregroundColor;
	Font localFont;

	public InfoDialog(String contents, JFrame frame) {
		this(contents, null, frame, null, null, null);
	}
	
	public InfoDialog(String contents, JFrame frame, Color background, Color foreground, Font font) {
		this(contents, null, frame, background, foreground, font);
	}

	public InfoDialog(String contents, InfoDialogCallback callback, JFrame frame) {
		this(contents, callback, frame, null, null, null);
	}
	
	public InfoDialog(String contents, InfoDialogCallback callback, JFrame frame, Color background, Color foreground, Font font) {
		// Modal, so show() blocks its caller until the dialog is hidden.
		super( frame, true );
		this.contents = contents;
		backgroundColor = background;
		foregroundColor = foreground;
		localFont = font;
		this.callback = callback;
		init();
	}

	public boolean handleEvent(Event event) {

		if( event.id == Event.WINDOW_DESTROY) {
			this.setVisible(false);
			dispose();
			return true;

		} else if( event.target == ok && event.id == Event.ACTION_EVENT) {
			ok_Clicked(event);
			return true;
		} else {
			return super.handleEvent( event );
		}
	}


	public static final Color DEFAULT_BACKGROUND = Color.lightGray;
	public static final Color DEFAULT_FOREGROUND = Color.black;
	public static final Font DEFAULT_FONT = new Font("timesRoman", Font.PLAIN, 12);


	private void init() {
		if( backgroundColor == null) {
			backgroundColor = DEFAULT_BACKGROUND;
		}
		if( foregroundColor == null) {
			foregroundColor = DEFAULT_FOREGROUND;
		}
		if( localFont == null) {
			localFont = DEFAULT_FONT;
		}

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout( new GridBagLayout() );
		contentPane.setBackground( backgroundColor );
		contentPane.setForeground( foregroundColor );

		// one label per line of the message
		StringTokenizer tokenizer = new StringTokenizer( contents, "\n");
		int maxLength = 0;
		FontMetrics metrics = getFontMetrics( localFont );

		int row = 0;
		// countTokens() is read before the loop consumes any token, so the array fits exactly;
		// StringTokenizer drops empty tokens, so "a\n\nb" yields two labels.
		JLabel[] label = new JLabel[ tokenizer.countTokens() ];

		while( tokenizer.hasMoreTokens() ) {
			String current = tokenizer.nextToken();
			// maxLength tracks the widest line in pixels for the chosen font, not in characters.
			if( maxLength < metrics.stringWidth( current )) {
				maxLength = metrics.stringWidth( current ); 
			}
			label[ row ] = new JLabel( current );
			label[ row ].setFont( localFont );
			label[ row ].setForeground( foregroundColor );
			label[ row ].setBackground( backgroundColor );
			// row++ passes the current row and then advances it, so after the loop row equals the
			// label count.
			GUI.add( contentPane, label[ row ], 1, row++, 1, 1, 0, GridBagConstraints.WEST, 100.0, 100.0 );
		}
		ok = new Button("OK");
		GUI.add( contentPane, ok, 1, row++, 10, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 100.0, 100.0 );


		setTitle( "Inforamation Dialog" );
		int width = 2*maxLength;
		// Width is twice the widest line, and height allows seven spare line heights. For the
		// five-line sample in main, row ends at 6, so height is 13 line heights.
		int height = ( row + 7)*metrics.getHeight();
		setSize( getInsets().left + getInsets().right + width, getInsets().top + getInsets().bottom + height );
	}

	public static void main(String[] args) {

		JFrame frame = new JFrame();
		frame.setSize(10,10);
		frame.show();

		Dialog dialog = new InfoDialog("hi\nmy\nname\nis\nsam", frame);
		dialog.show();
		dialog = new InfoDialog("hi\nmy\nname\nis\nsam", frame, Color.black, Color.white, null );
		dialog.show();

		Font f = new Font("timesRoman", Font.BOLD, 34);
		dialog = new InfoDialog("hi\nmy\nname\nis\nsam", frame, Color.black, Color.white, f );
		dialog.show();

	}

	private void ok_Clicked(Event event) {
		if( callback != null ) {
			callback.infoDialogCallback();
		}
		// The callback runs while the dialog is still visible; hiding comes after it returns.
		setVisible(false);
		dispose();
	}


}
