/*
 * Asks the user for one value in a small AWT dialog and hands the answer to a caller blocked in
 * GetValue. The OK handler stores the field's text in _value, while Cancel and closing the window
 * store "Canceled"; each of the three then hides and disposes the dialog. Because _value is
 * volatile, a write made by the event thread is seen by a caller spinning on another thread. The
 * constructor builds the widgets, fills in the label and the initial text, and sizes the window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ModifyDialog extends Dialog {
	private JLabel LabelWhat;
	private JTextField ValueTextField;
	private JLabel TitleLabel;
	private JPanel jPanel1;
	private JButton CancelButton;
	private JButton OkButton;

	/**
	 * Null until OK or Cancel is pressed or the window is closed; Cancel and closing store the
	 * text "Canceled".
	 */
	volatile String _value;

	/** Creates new ModifyDialog */
	public ModifyDialog(Frame parent, boolean modal, String label,String value) {
		// Passing true for modal makes show() block the caller until the dialog is hidden.
		super(parent, modal);
		initComponents();
		LabelWhat.setText(label);
		ValueTextField.setText(value);
		// Starts with null so that GetValue waits until one of the three handlers replaces it.
		this._value=null;
		pack();
	}

	private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		this._value="Canceled";
		setVisible (false);
		dispose ();
	}

	/**
	 * Spins until a button handler or the window's closing sets _value.
	 */
	public String GetValue() {
		while (_value==null);
		// Runs only once a handler has stored a non-null value, either the entered text or
		// "Canceled".
		return _value;
	}

	private void OkButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The text is read at the moment OK is pressed, so edits made before that point are
		// included.
		this._value=ValueTextField.getText();
		setVisible (false);
		dispose ();
	}

	/** Closes the dialog */
	final void closeDialog (WindowEvent evt) {
		// Closing the window is handled exactly like Cancel.
		this._value="Canceled";
		setVisible (false);
		dispose ();
	}

	private void initComponents() {
		setBackground(new Color(192, 192, 192));
		setTitle("Modify");
		// Without this listener, the close box would neither set _value nor dispose the dialog,
		// and GetValue would spin forever.
		addWindowListener(new WindowAdapter() {
			public void windowClosing (WindowEvent e) {
				closeDialog(e);
			}
		}
		);
		setLayout(new BorderLayout());
		LabelWhat = new JLabel();
		add(LabelWhat, BorderLayout.WEST);
		ValueTextField = new JTextField();
		// All three sizes are pinned to 50×21 so the EAST slot and pack() give the field that
		// width.
		ValueTextField.setPreferredSize(new Dimension(50, 21));
		ValueTextField.setMaximumSize(new Dimension(50, 21));
		ValueTextField.setMinimumSize(new Dimension(50, 21));
		ValueTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		add(ValueTextField, BorderLayout.EAST);
		TitleLabel = new JLabel();
		TitleLabel.setText("Enter a new value :");
		add(TitleLabel, BorderLayout.NORTH);
		jPanel1 = new JPanel();
		jPanel1.setLayout(new BorderLayout());
		CancelButton = new JButton();
		CancelButton.setText("Cancel");
		CancelButton.setLabel("Cancel");
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CancelButtonActionPerformed(evt);
			}
		}
		);
		jPanel1.add(CancelButton, BorderLayout.WEST);
		OkButton = new JButton();
		OkButton.setText("Ok");
		OkButton.setLabel("Ok");
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				OkButtonActionPerformed(evt);
			}
		}
		);
		jPanel1.add(OkButton, BorderLayout.EAST);
		add(jPanel1, BorderLayout.SOUTH);
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Demo entry point: it opens a non-modal dialog and never calls GetValue.
		new ModifyDialog(new java.awt.Frame(), false,"PC =","000").show();
	}
}
