/*
 * A Swing window loads a text file of script entries into a list, then passes them one at a time,
 * or all in sequence, to a ScriptDriver. Each button and menu item reports to actionPerformed,
 * which calls a connEto* wrapper; the wrapper runs the handler and passes any Throwable to
 * handleException, so a failed action prints a trace and the window keeps running. The shared
 * state is the field location, the list index of the next entry to send, with -1 meaning before
 * the start. execute reads location, incrementLoc and setLoc move it, and loadFile resets it. The
 * driver field starts as a default ScriptDriver and is replaced each time the connection dialog is
 * confirmed.
 */
package ogi.cq.test;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;

/**
 * The frame is its own listener for every button, menu item and the list, so all user input
 * arrives through actionPerformed or valueChanged.
 */
public class TestDataDriver extends JFrame implements ListSelectionListener, ActionListener
{
	private FileDialog ivjFileDialog = null;
	private JPanel ivjJDialogContentPane = null;
	private JPanel ivjJFrameContentPane = null;
	private BoxLayout ivjJFrameContentPaneBoxLayout = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JMenu ivjJMenu1 = null;
	private JMenuItem ivjJMenuItem1 = null;
	private JMenuItem ivjJMenuItem2 = null;
	private JMenuItem ivjJMenuItem3 = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JMenuBar ivjScriptDriverGUIJMenuBar = null;
	private JList ivjList = null;
	private JButton ivjCancelButton = null;
	private JTextField ivjHost = null;
	private JButton ivjOkButton = null;
	private JTextField ivjPort = null;
	private JButton ivjRunButton = null;
	private JButton ivjStepButton = null;
	private JDialog ivjConnectionDialog = null;
	/**
	 * connect replaces this driver; execute skips sending while it is null.
	 */
	ScriptDriver driver;
	boolean connected = false;
	/**
	 * Index of the entry execute will send next; -1 before the first entry, and it can briefly
	 * equal the list size after the last entry has been sent.
	 */
	int location;
	private JTextField ivjLocationText = null;
	private JPanel ivjButtonPanel = null;
	private JPanel runPanel = null;
	private JButton ivjCancelExitButton = null;
	private JButton ivjConnectButton = null;
	private JButton ivjExitButton = null;
	private JDialog ivjExitDialog = null;
	private JLabel ivjExitLabel = null;
	private JButton ivjFileButton = null;
	private JPanel ivjJPanel2 = null;
	private JButton ivjOkExitButton = null;
/**
 * Creates the driver window with the default title.
 */
public TestDataDriver() {
	this("ABS Scenario Driver");
}
/**
 * Creates the driver window.
 * @param title java.lang.String
 */
public TestDataDriver(String title) {
	super(title);
	initialize();
	// The GUI is built first; the default driver is created afterwards, so execute has a driver
	// before the user ever connects.
	driver = new ScriptDriver();
}
/**
 * Invoked when an action occurs.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	

	// These are separate ifs, but every source is a distinct component, so one event runs one
	// handler. The Load File menu item and button both open the file chooser, Connect opens the
	// connection dialog, and the Exit menu item and button both open the exit confirmation.
	if (e.getSource() == getJMenuItem1()) 
		connEtoM1(e);
	if (e.getSource() == getJMenuItem2()) 
		connEtoM2(e);
	if (e.getSource() == getCancelButton()) 
		connEtoM3(e);
	if (e.getSource() == getOkButton()) 
		connEtoC1();
	if (e.getSource() == getStepButton()) 
		connEtoC2();
	if (e.getSource() == getRunButton()) 
		connEtoC3();
	if (e.getSource() == getConnectButton()) 
		connEtoM5(e);
	if (e.getSource() == getFileButton()) 
		connEtoM6(e);
	if (e.getSource() == getJMenuItem3()) 
		connEtoM7(e);
	if (e.getSource() == getExitButton()) 
		connEtoM8(e);
	if (e.getSource() == getOkExitButton()) 
		connEtoC4();
	if (e.getSource() == getCancelExitButton()) 
		connEtoM9(e);
}
/**
 * Creates a new script driver for the database on the given host and port.
 * @param host java.lang.String
 * @param portnumber java.lang.String
 */
public void connect(String host, String portnumber) {
	// Each OK press replaces the previous driver with a new one.
	driver = new ScriptDriver(host, portnumber);
	

	
	return ;
}
private void connEtoC1() {
    try {
		// The dialog is hidden only after connect returns normally; if connect throws, the catch
		// skips connEtoM4 and the dialog stays open with the typed values.
		okButton_ActionEvents();
		connEtoM4();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC2() {
	/* Execute the current step and then increment the location */
    try {
		stepButton_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC3() {
  try {
	runButton_ActionEvents();
  } 
  catch (Throwable ivjExc) 
  {
	handleException(ivjExc);
  }
}
private void connEtoC4() {
   try {
	exit();
   } catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * valueChanged ignores this result; when setLoc throws it is 0.
 */
private int connEtoC5() {
	int numb = 0;	
	
	
	try {
		numb = setLoc();			
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
	return numb;
}
private void connEtoM1(java.awt.event.ActionEvent actionEvent) {
	 try {
		// An AWT FileDialog is modal by default, so show blocks until the user picks or cancels,
		// and only then are the directory and file read. On cancel getFile returns null, the
		// joined path names no file, and loadFile prints the open error after it has already
		// cleared the list.
		getFileDialog().show();
		loadFile(getFileDialog().getDirectory()+getFileDialog().getFile());

	 } catch (Throwable e) {
		handleException(e);
	 }

}
private void connEtoM2(java.awt.event.ActionEvent actionEvent) {
	try {
		// The connection dialog is not modal, so show returns at once; OK and Cancel are handled
		// later through actionPerformed.
		getConnectionDialog().show();
	} catch (Throwable e) {
		handleException(e);
	}
}
private void connEtoM3(java.awt.event.ActionEvent actionEvent) {
	try {
		getConnectionDialog().setVisible(false);
	} catch (Throwable e) {
		handleException(e);
	}
}
private void connEtoM4() {
  try {
	// Reached only after okButton_ActionEvents finished without throwing.
	getConnectionDialog().setVisible(false);
  } catch (Throwable ivjExc) {
	handleException(ivjExc);
  }
}
private void connEtoM5(java.awt.event.ActionEvent actionEvent) {
	try {
		getConnectionDialog().show();
	} catch (Throwable e) {
		handleException(e);
	}
}
private void connEtoM6(java.awt.event.ActionEvent actionEvent) {
	
	  try {
		// Same flow as connEtoM1, triggered by the Load File button.
		getFileDialog().show();
			loadFile(getFileDialog().getDirectory()+getFileDialog().getFile());
	} catch (Throwable e) {
		handleException(e);
	}
}
private void connEtoM7(java.awt.event.ActionEvent actionEvent) {
		try {
		// The exit dialog is modal, so this call blocks until OK terminates the process or Cancel
		// hides the dialog.
		getExitDialog().show();
	} catch (Throwable e) {
		handleException(e);
	}
}
private void connEtoM8(java.awt.event.ActionEvent actionEvent) {
		try {
		getExitDialog().show();
	} catch (Throwable e) {
		handleException(e);
	}
}
private void connEtoM9(java.awt.event.ActionEvent actionEvent) {
		try {
		getExitDialog().setVisible(false);
	} catch (Throwable e) {
		handleException(e);
	}
}
private void connPtoP1SetTarget() {
	try {
		// Runs once from initConnections while the list is still empty, so the field starts out
		// showing -1, the index JList reports when nothing is selected.
		getLocationText().setText(String.valueOf(getList().getSelectedIndex()));
	} catch (Throwable e) {
			handleException(e);
	}
}
/**
 * Sends the list entry at the current location to the driver.
 */
public void execute() {
	// Without a driver or with location outside the list, the method sends nothing and throws
	// nothing. That covers both -1 and the one-past-the-end value incrementLoc returns after the
	// last entry.
	if (driver == null) {
		return ;
	}
	if ((location < 0) ||
		(location >= this.getList().getModel().getSize())) {
		return ;
	}
	// The entries are the trimmed lines stored by loadFile, so toString returns exactly that text.
	String toSend = this.getList().getModel().getElementAt(location).toString();
	/* Communicate with the driver  */
	driver.inform(toSend);
}
public void exit() {
	System.out.println("Exit");
	// Ends the whole JVM with status 0; the exit dialog's OK button is the only shown path that
	// reaches here.
	System.exit(0); 
	
}
/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			 // Every lazy getter follows this pattern: the component is built on the first call
			 // and cached, and if setup throws, the Throwable is printed and the partly configured
			 // component is returned anyway.
			 ivjButtonPanel = new JPanel();
			ivjButtonPanel.setName("ButtonPanel");
			ivjButtonPanel.setToolTipText("Action Buttons");
			 // The nested getButtonPanel call returns the field that was just assigned instead of
			 // building a second panel, which works only because the assignment comes first.
			 ivjButtonPanel.setLayout(new BoxLayout(getButtonPanel(),BoxLayout.X_AXIS));
			getButtonPanel().add(getFileButton(), getFileButton().getName());
			// The glue takes up the spare width, pinning Load File to the left edge and Exit to
			// the right.
			getButtonPanel().add(Box.createHorizontalGlue());
			getButtonPanel().add(getExitButton(), getExitButton().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
}
/**
 * Return the CancelButton property value.
 * @return javax.swing.JButton
 */
private JButton getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			 ivjCancelButton = new JButton();
			ivjCancelButton.setName("CancelButton");
			ivjCancelButton.setText("Cancel");
			// Absolute bounds are needed because the connection dialog's content pane has a null
			// layout.
			ivjCancelButton.setBounds(188, 82, 86, 31);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
/**
 * Return the CancelExitButton property value.
 * @return javax.swing.JButton
 */
private JButton getCancelExitButton() {
	if (ivjCancelExitButton == null) {
		try {
			 ivjCancelExitButton = new JButton();
			ivjCancelExitButton.setName("CancelExitButton");
			ivjCancelExitButton.setText("Cancel");
			ivjCancelExitButton.setBounds(139, 55, 85, 25);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelExitButton;
}
/**
 * Return the ConnectButton property value.
 * @return javax.swing.JButton
 */
private JButton getConnectButton() {
	if (ivjConnectButton == null) {
		try {
			 ivjConnectButton = new JButton();
			ivjConnectButton.setName("ConnectButton");
			ivjConnectButton.setText("Connect");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConnectButton;
}
/**
 * Return the ConnectionDialog property value.
 * @return javax.swing.JDialog
 */
private JDialog getConnectionDialog() {
	if (ivjConnectionDialog == null) {
		try {
			 ivjConnectionDialog = new JDialog();
			ivjConnectionDialog.setName("ConnectionDialog");
			// Closing disposes the dialog, but the field keeps the reference. A later show makes
			// it displayable again, so the same dialog and the host and port text survive between
			// openings.
			ivjConnectionDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			ivjConnectionDialog.setBounds(288, 576, 325, 162);
			ivjConnectionDialog.setTitle("Connection Dialog");
			getConnectionDialog().setContentPane(getJDialogContentPane());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConnectionDialog;
}
/**
 * Return the ExitButton property value.
 * @return javax.swing.JButton
 */
private JButton getExitButton() {
	if (ivjExitButton == null) {
		try {
			 ivjExitButton = new JButton();
			ivjExitButton.setName("ExitButton");
			ivjExitButton.setText("Exit");
			ivjExitButton.setBackground(java.awt.Color.red);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjExitButton;
}
/**
 * Return the ExitDialog property value.
 * @return javax.swing.JDialog
 */
private JDialog getExitDialog() {
	if (ivjExitDialog == null) {
		try {
			 ivjExitDialog = new JDialog();
			ivjExitDialog.setName("ExitDialog");
			ivjExitDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			ivjExitDialog.setBounds(496, 322, 253, 124);
			// Modal so connEtoM7 and connEtoM8 wait for the user's answer.
			ivjExitDialog.setModal(true);
			ivjExitDialog.setTitle("Exit Dialog");
			getExitDialog().setContentPane(getJPanel2());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjExitDialog;
}
/**
 * Return the ExitLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getExitLabel() {
	if (ivjExitLabel == null) {
		try {
			 ivjExitLabel = new JLabel();
			ivjExitLabel.setName("ExitLabel");
			ivjExitLabel.setText("Do you really want to exit?");
			ivjExitLabel.setBounds(44, 14, 165, 15);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjExitLabel;
}
/**
 * Return the FileButton property value.
 * @return javax.swing.JButton
 */
private JButton getFileButton() {
	if (ivjFileButton == null) {
		try {
			 ivjFileButton = new JButton();
			ivjFileButton.setName("FileButton");
			ivjFileButton.setText("Load File");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileButton;
}
/**
 * Return the FileDialog property value.
 * @return java.awt.FileDialog
 */
private FileDialog getFileDialog() {
	if (ivjFileDialog == null) {
		try {
			// The dialog is owned by this frame, and this constructor opens it in load mode.
			ivjFileDialog = new FileDialog(this);
		    ivjFileDialog.setName("FileDialog");
			ivjFileDialog.setLayout(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileDialog;
}
/**
 * Return the Host property value.
 * @return javax.swing.JTextField
 */
private JTextField getHost() {
	if (ivjHost == null) {
		try {
			ivjHost = new JTextField();
			ivjHost.setName("Host");
			ivjHost.setBounds(98, 15, 194, 23);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHost;
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			// With no layout manager, each child is placed by the setBounds call in its own
			// getter, within the 325 by 162 dialog.
			ivjJDialogContentPane.setLayout(null);
			getJDialogContentPane().add(getJLabel1(), getJLabel1().getName());
			getJDialogContentPane().add(getJLabel2(), getJLabel2().getName());
			getJDialogContentPane().add(getHost(), getHost().getName());
			getJDialogContentPane().add(getPort(), getPort().getName());
			getJDialogContentPane().add(getOkButton(), getOkButton().getName());
			getJDialogContentPane().add(getCancelButton(), getCancelButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
           ivjJFrameContentPane = new JPanel();
           ivjJFrameContentPane.setName("JFrameContentPane");
           // The layout is installed before any child is added.
           ivjJFrameContentPane.setLayout(getJFrameContentPaneBoxLayout());
           getJFrameContentPane().add(getButtonPanel(), getButtonPanel().getName());
		    // A fixed 20-pixel vertical gap separates the button row from the run row.
		    getJFrameContentPane().add(Box.createRigidArea(new Dimension(5, 20)));
		    getJFrameContentPane().add(getRunPanel(), getRunPanel().getName());
			getJFrameContentPane().add(Box.createRigidArea(new Dimension(5, 20)));
			getJFrameContentPane().add(getLocationText(), getLocationText().getName());
			// The list goes last, inside a scroll pane, so long scripts can be scrolled.
			getJFrameContentPane().add(getJScrollPane1());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}
/**
 * Return the JFrameContentPaneBoxLayout property value.
 * @return javax.swing.BoxLayout
 */
private BoxLayout getJFrameContentPaneBoxLayout() {
	// A new layout is built on every call and bound to the frame content pane. BoxLayout only
	// accepts the container it was created for, so it must target the pane it is set on.
	BoxLayout ivjJFrameContentPaneBoxLayout = null;
	try {
		// 1 is BoxLayout.Y_AXIS, so the frame's rows stack from top to bottom.
		ivjJFrameContentPaneBoxLayout = new BoxLayout(getJFrameContentPane(), 1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	;
	return ivjJFrameContentPaneBoxLayout;
}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Host");
			ivjJLabel1.setBounds(14, 15, 73, 23);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JLabel2 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel2() {
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("Port");
			ivjJLabel2.setBounds(14, 49, 73, 23);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}
/**
 * Return the JMenu1 property value.
 * @return javax.swing.JMenu
 */
private JMenu getJMenu1() {
	if (ivjJMenu1 == null) {
		try {
			ivjJMenu1 = new JMenu();
			ivjJMenu1.setName("JMenu1");
			ivjJMenu1.setText("File");
			// The File menu order is Load File, Connect, Exit.
			getJMenu1().add(getJMenuItem1());
			getJMenu1().add(getJMenuItem2());
			getJMenu1().add(getJMenuItem3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJMenu1;
}
/**
 * Return the JMenuItem1 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getJMenuItem1() {
	if (ivjJMenuItem1 == null) {
		try {
			ivjJMenuItem1 = new JMenuItem();
			ivjJMenuItem1.setName("JMenuItem1");
			ivjJMenuItem1.setText("Load File");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJMenuItem1;
}
/**
 * Return the JMenuItem2 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getJMenuItem2() {
	if (ivjJMenuItem2 == null) {
		try {
			ivjJMenuItem2 = new JMenuItem();
			ivjJMenuItem2.setName("JMenuItem2");
			ivjJMenuItem2.setText("Connect");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJMenuItem2;
}
/**
 * Return the JMenuItem3 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getJMenuItem3() {
	if (ivjJMenuItem3 == null) {
		try {
			ivjJMenuItem3 = new JMenuItem();
			ivjJMenuItem3.setName("JMenuItem3");
			ivjJMenuItem3.setText("Exit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJMenuItem3;
}
/**
 * Return the JPanel2 property value.
 * @return javax.swing.JPanel
 */
private JPanel getJPanel2() {
	if (ivjJPanel2 == null) {
		try {
			ivjJPanel2 = new JPanel();
			ivjJPanel2.setName("JPanel2");
			ivjJPanel2.setLayout(null);
			getJPanel2().add(getExitLabel(), getExitLabel().getName());
			getJPanel2().add(getOkExitButton(), getOkExitButton().getName());
			getJPanel2().add(getCancelExitButton(), getCancelExitButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel2;
}
/**
 * Return the JScrollPane1 property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			getJScrollPane1().setViewportView(getList());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
/**
 * Return the List property value.
 * @return javax.swing.JList
 */
private JList getList() {
	if (ivjList == null) {
		try {
			ivjList = new JList();
			ivjList.setName("List");
			ivjList.setBounds(0, 0, 423, 143);
			// A DefaultListModel is set explicitly because loadFile casts the model to that type
			// to clear it and append to it.
			ivjList.setModel(new DefaultListModel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjList;
}
/**
 * Return the LocationText property value.
 * @return javax.swing.JTextField
 */
private JTextField getLocationText() {
	if (ivjLocationText == null) {
		try {
			 ivjLocationText = new JTextField();
			 // The field is only written to, by setLoc, runButton_ActionEvents and
			 // connPtoP1SetTarget; typing in it does not change location.
			 ivjLocationText.setName("LocationText");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLocationText;
}
/**
 * Return the OkButton property value.
 * @return javax.swing.JButton
 */
private JButton getOkButton() {
	if (ivjOkButton == null) {
		try {
			 ivjOkButton = new JButton();
			ivjOkButton.setName("OkButton");
			ivjOkButton.setText("OK");
			ivjOkButton.setBounds(51, 82, 86, 31);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}
/**
 * Return the OkExitButton property value.
 * @return javax.swing.JButton
 */
private JButton getOkExitButton() {
	if (ivjOkExitButton == null) {
		try {
			 ivjOkExitButton = new JButton();
			ivjOkExitButton.setName("OkExitButton");
			ivjOkExitButton.setText("OK");
			ivjOkExitButton.setBounds(27, 55, 85, 25);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkExitButton;
}
/**
 * Return the Port property value.
 * @return javax.swing.JTextField
 */
private JTextField getPort() {
	if (ivjPort == null) {
		try {
			ivjPort = new JTextField();
			ivjPort.setName("Port");
			ivjPort.setBounds(97, 49, 194, 23);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPort;
}
/**
 * Return the RunButton property value.
 * @return javax.swing.JButton
 */
private JButton getRunButton() {
	if (ivjRunButton == null) {
		try {
			 ivjRunButton = new JButton();
			ivjRunButton.setName("RunButton");
			ivjRunButton.setText("Run till complete");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRunButton;
}
/**
 * Return the RunPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getRunPanel() {
   if (runPanel == null) {
      try {
         runPanel = new JPanel();
         runPanel.setName("RunPanel");
         // BoxLayout needs its target at construction, so the panel must already exist here.
         runPanel.setLayout(new BoxLayout(runPanel,BoxLayout.X_AXIS));
		 runPanel.setBorder(BorderFactory.createEtchedBorder());
         runPanel.add(getStepButton(), getStepButton().getName());
		 runPanel.add(Box.createHorizontalGlue());
		 // The glue keeps Run current at the left and Run till complete at the right.
		 runPanel.add(getRunButton(), getRunButton().getName());
      } catch (java.lang.Throwable ivjExc) {
		 handleException(ivjExc);
      }
   }
return runPanel;
}
/**
 * Return the ScriptDriverGUIJMenuBar property value.
 * @return javax.swing.JMenuBar
 */
private JMenuBar getScriptDriverGUIJMenuBar() {
	if (ivjScriptDriverGUIJMenuBar == null) {
		try {
			ivjScriptDriverGUIJMenuBar = new JMenuBar();
			ivjScriptDriverGUIJMenuBar.setName("ScriptDriverGUIJMenuBar");
			ivjScriptDriverGUIJMenuBar.add(getJMenu1());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjScriptDriverGUIJMenuBar;
}
/**
 * Return the StepButton property value.
 * @return javax.swing.JButton
 */
private JButton getStepButton() {
	if (ivjStepButton == null) {
		try {
			ivjStepButton = new JButton();
			ivjStepButton.setName("StepButton");
			ivjStepButton.setText("Run current");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStepButton;
}
/**
 * Prints an uncaught exception to stdout.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	// Every wrapper method sends its caught Throwable here. Printing is all that happens, so the
	// failed action is simply dropped.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Advances the current location; returns -1 once past the end of the list.
 * @return int
 */
protected int incrementLoc() {
	// A worked trace with 3 entries: location -1 goes to 0, then 1 and 2; 2 goes to 3, which is
	// not below 3; a later call turns 3 into -1. The one-past-the-end value 3 is returned before
	// -1, and execute ignores it.
	int maxLoc = this.getList().getModel().getSize();
	
	if (location < maxLoc) {
		location++;
	}
	else location = -1;
	return location;
}
private void initConnections() {
	getJMenuItem1().addActionListener(this);
	getJMenuItem2().addActionListener(this);
	getCancelButton().addActionListener(this);
	getOkButton().addActionListener(this);
	getStepButton().addActionListener(this);
	getRunButton().addActionListener(this);
	// A click in the list reaches valueChanged, which calls setLoc, so choosing a row moves
	// location to that row.
	getList().addListSelectionListener(this);
	getConnectButton().addActionListener(this);
	getFileButton().addActionListener(this);
	getJMenuItem3().addActionListener(this);
	getExitButton().addActionListener(this);
	getOkExitButton().addActionListener(this);
	getCancelExitButton().addActionListener(this);
	// Runs after all listeners are registered, so the location field shows the initial selection
	// index.
	connPtoP1SetTarget();
}
private void initialize() {
	this.setName("ScriptDriverGUI");
	// Closing the main window only disposes it; System.exit is reached only through the exit
	// dialog.
	this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	this.setSize(426, 518);
	this.setJMenuBar(getScriptDriverGUIJMenuBar());
	this.setContentPane(getJFrameContentPane());
	this.initConnections();
}
/**
 * Loads the non-empty lines of a file into the list, skipping lines starting with '%'.
 */
public void loadFile(String filename) {

	// The cast depends on getList having installed a DefaultListModel.
	DefaultListModel model = (DefaultListModel)getList().getModel();
	// The list is cleared before the file is opened, so an unreadable path leaves the list empty.
	model.clear();
	try 
	{
		// The file is opened read-only; the FileReader on its descriptor decodes with the platform
		// default charset.
		RandomAccessFile randomfile = new RandomAccessFile (filename, "r");
		FileReader fileReader = new FileReader(randomfile.getFD());
		LineNumberReader fileIn = new LineNumberReader( fileReader);
	
		String dataline = fileIn.readLine();
		String trimmedstr;
		while (dataline !=  null) 
		{
      		if (dataline != null) 
			{
				// Example: "  send a  " is stored as "send a", while a blank line and "  % note"
				// are skipped.
				trimmedstr = dataline.trim();
      			if (!trimmedstr.equals("") && !trimmedstr.startsWith("%")) 
					model.addElement(trimmedstr);
			}
			dataline = fileIn.readLine();
		}	
	} 
		catch ( Exception e ) 
	{
	    System.out.println("Error while loading file: "+e);
		e.printStackTrace();
	}
	// location is reset even after a load error, so the next Run starts at entry 0 and the next
	// Step first advances to 0.
	location = -1;
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	
	try {
		TestDataDriver aScriptDriverGUI;
		aScriptDriverGUI = new TestDataDriver();
		// Attach the VisualAge window closer if it is available
		try {
			// The closer class is loaded by reflection, so the program compiles and runs without
			// it. Any failure is swallowed, and the frame is still shown.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			java.lang.Class[] parmTypes = { java.awt.Window.class };
			java.lang.Object[] parms = { aScriptDriverGUI};
			aCloserClass.getConstructor(parmTypes).newInstance(parms);
		} catch (java.lang.Throwable t) {

		}
		aScriptDriverGUI.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JFrame");
		exception.printStackTrace(System.out);
	}
}
public void okButton_ActionEvents() {

	// Host and port are passed exactly as typed, without trimming; the port stays a string.
	connect(getHost().getText(), getPort().getText());
}
/**
 * Executes every entry from the current location to the end of the list.
 */
public void runButton_ActionEvents() {
	int toSend = location;
	// After a load, location is -1, so one increment moves it to 0; otherwise the run resumes from
	// the current location.
	if (toSend==-1)
		toSend = incrementLoc();
		
	// Trace with 2 entries starting at -1: entries 0 and 1 are sent, then incrementLoc returns 2
	// and the loop runs once more with a no-op execute, then returns -1 and stops. With an empty
	// list, location goes -1 to 0, execute skips, then -1.
	while (toSend >= 0)
	{
		execute();
		toSend = incrementLoc();
		// The final value shown is -1 once the run is complete.
		getLocationText().setText(String.valueOf(toSend));
	}
	return;
}
/**
 * Sets the location to the selected list index.
 * @return int
 */
protected int setLoc() {
	// getSelectedIndex returns -1 when nothing is selected, which setLoc turns into location -1.
	int whichIndex = getList().getSelectedIndex();
	
	return setLoc(whichIndex);
}
/**
 * Sets the location, or -1 if the index is outside the list.
 * @param whichIndex int
 */
protected int setLoc(int whichIndex) {
	int maxLoc = getList().getModel().getSize();
	
	// With 4 entries, index 2 sets location 2 and shows "2", while 4 or -1 set location -1 and
	// leave the text field unchanged.
	if ((whichIndex < 0) || (whichIndex >= maxLoc))
	{
		location = -1;
	} 
	else
	{
		getLocationText().setText(String.valueOf(whichIndex));
		location = whichIndex;
	}
	return location;
}
/**
 * Executes the current entry and selects the next one.
 */
public void stepButton_ActionEvents() {


	// The current entry is sent before advancing. Right after a load, location is -1, so the first
	// press sends nothing and only moves to entry 0.
	execute();
	int toSend;
	toSend = incrementLoc();
	try{
	// Selecting the new row fires valueChanged and setLoc, which set location to the same index,
	// so the highlight and location stay in step.
	getList().setSelectedIndex(toSend);
	} catch (Exception e)
	{
		System.out.println("error: "+e);
	}
	return ;
}
/**
 * Method to handle events for the ListSelectionListener interface.
 * @param e javax.swing.event.ListSelectionEvent
 */
public void valueChanged(ListSelectionEvent e) {

	// getValueIsAdjusting is not checked, so one click may run setLoc several times; each run
	// gives the same location.
	if (e.getSource() == getList()) 
		connEtoC5();

}
}
