/*
 * Shows an undecorated dialog with a single message label and loading icon inside a gray rounded
 * line border. Its text is stored before jbInit, which reads it, and the dialog is packed
 * afterwards. A static field keeps at most one default dialog, which each create call replaces and
 * which is cleared when hidden.
 */
package com.al.gui.special;

import com.al.gui.base.JDialogExd;
import com.al.gui.base.JLabelExd;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Dialog informujący o wykonywaniu akcji.
 * 
 */
public class JWaitLoadDlg extends JDialogExd {
	private static final long serialVersionUID = 1L;
	static JWaitLoadDlg instance = null;
	JPanel contentPanel = new JPanel();
	Border border = new LineBorder(Color.gray, 1, true);
	JLabelExd messageLabel = new JLabelExd();
	String text = "";

	public JWaitLoadDlg(Window owner, String opis, boolean modal) {
		super(owner, "", modal);
		// Must be assigned before jbInit, which copies text into the label.
		this.text = opis;
		try {
			jbInit();
			// pack runs after jbInit, so setUndecorated is applied while the dialog is not yet
			// displayable, as Swing requires.
			pack();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	public JWaitLoadDlg(Window owner, String opis) {
		super(owner, "", false);
		this.text = opis;
		try {
			jbInit();
			pack();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	void jbInit() throws Exception {
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.add(messageLabel);
		messageLabel.setText(text);
		contentPanel.setBorder(border);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		messageLabel.setIcon(ComIkonyResGetter.getImageIcon("gridloading.gif"));
		this.setUndecorated(true);
	}

	/**
	 * Overridden with an empty body, so the inherited f1Pressed behaviour does not run for this
	 * dialog.
	 */
	@Override
	public void f1Pressed() {
		return;
	}

	public static JWaitLoadDlg getInstanceWithoutCreated() {
		return instance;
	}

	public static void setVisibleFalseDefaultIntance() {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
	}

	public static void createAndDisplayDefaultIntance(Window _owner, boolean modal, String opis) {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
		// instance is assigned before setVisible(true); with modal true that call blocks until the
		// dialog is hidden, and other code can close it through setVisibleFalseDefaultIntance,
		// which finds it in instance.
		instance = new JWaitLoadDlg(_owner, opis, modal);
		instance.setVisible(true);
	}

	public static void createAndDisplayDefaultIntance(Window _owner, String opis) {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
		instance = new JWaitLoadDlg(_owner, opis);
		instance.setVisible(true);
	}
}
