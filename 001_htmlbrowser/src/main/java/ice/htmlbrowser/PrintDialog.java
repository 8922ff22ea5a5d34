package ice.htmlbrowser;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintDialog extends Dialog implements ActionListener, Runnable
{
    private DocumentFrame doc;
    private PrintJob pj;
    private Label message;
    private Button cancelButton;
    private Thread t;

    PrintDialog(DocumentFrame doc, PrintJob pj)
    {
	// A modal dialog titled "Printing", owned by the frame found through BrowserTools.getFrame.
	super(BrowserTools.getFrame(doc),"Printing",true);
	this.doc = doc;
	this.pj = pj;

	setLayout(new BorderLayout());
	message = new Label("Initializing printing",Label.CENTER);
	cancelButton = new Button("Cancel");
	cancelButton.addActionListener(this);

	add("Center",message);
	add("South",cancelButton);
	pack();

	Dimension d = getSize();
	Point p = doc.getLocationOnScreen();
	Dimension ds = doc.getSize();
	// Centers the dialog over the document frame.
	setLocation(p.x + (ds.width - d.width)/2,p.y + (ds.height - d.height)/2);

	// Printing runs on its own "printer" thread, so the Cancel button keeps responding while the
	// dialog is modal.
	t = new Thread(this,"printer");
	t.start();
    }

    public void actionPerformed(ActionEvent e)
    {
	if (e.getSource() == cancelButton)
	{
		// Cancel calls doc.abortPrint and closes the dialog. The printer thread is not joined here.
		doc.abortPrint();
		dispose();
	}
    }

    public void run()
    {
	doc.printPages(pj, message);
	// The dialog closes itself when printPages returns.
	dispose();
    }
}
