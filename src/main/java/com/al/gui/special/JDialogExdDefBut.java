/*
 * Puts one client panel in the centre above a right-aligned Ok/Anuluj row, and forwards the
 * buttons, window closing, Escape and F1 to that client. Window closing and Escape share
 * handleClose, so the client can keep the dialog open. Anuluj hides the dialog after notifying the
 * client.
 */
package com.al.gui.special;

import com.al.gui.base.JDialogExd;
import com.al.gui.predefined.JButtonAnuluj;
import com.al.gui.predefined.JButtonOk;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dialog z przyciskami Ok i Anuluj, ktorego zawartoscia jest JDialogExdDefButClient. Ok wywoluje
 * okActionPerformed klienta (klient sam zamyka dialog przez setVisibleFalse), Anuluj wywoluje
 * anulujActionPerformed i zamyka dialog, F1 wywoluje f1Pressed. Zamkniecie okna lub Escape pyta
 * klienta przez jDialogExdButtonHandleClose; SygnalizeNotHideException zostawia dialog otwarty.
 */
public class JDialogExdDefBut extends JDialogExd {

	private static final long serialVersionUID = 1L;

	JDialogExdDefButClient content = null;
	JButtonOk jButtonOk = new JButtonOk();
	JButtonAnuluj jButtonAnuluj = new JButtonAnuluj();
	JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	public JDialogExdDefBut(Window owner, String title, boolean modal) {
		super(owner, title, modal);
		// Both are switched off because closing and Escape are handled by the listeners below,
		// through handleClose.
		setCzyAktywnyWindowClosing(false);
		setCzyAktywnyEscape(false);
		jPanelButtons.add(jButtonOk);
		jPanelButtons.add(jButtonAnuluj);
		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		// Enter in the dialog presses Ok.
		getRootPane().setDefaultButton(jButtonOk);
		jButtonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (content != null)
					content.okActionPerformed(e);
			}
		});
		jButtonAnuluj.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (content != null)
					content.anulujActionPerformed(e);
				// Runs after anulujActionPerformed returns, and also when no client is set.
				setVisible(false);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				handleClose();
			}
		});
		// WHEN_IN_FOCUSED_WINDOW lets Escape reach handleClose from whichever component has focus.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleClose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	void handleClose() {
		try {
			if (content != null)
				content.jDialogExdButtonHandleClose();
			// Skipped when the client throws SygnalizeNotHideException, so the dialog stays shown.
			setVisible(false);
		} catch (SygnalizeNotHideException e) {
			ExdLogger.getInstanceRootComAL().debug("JDialogExdDefBut: close refused by content");
		}
	}

	public void setContent(JDialogExdDefButClient client) {
		// The previous client is removed first, so only one panel sits in CENTER; pack then
		// resizes the dialog to the new content.
		if (content != null)
			getContentPane().remove(content);
		content = client;
		getContentPane().add(client, BorderLayout.CENTER);
		pack();
	}

	public void setEnableButtonOk(boolean f) {
		jButtonOk.setEnabled(f);
	}

	@Override
	public void f1Pressed() {
		// Without a client, F1 does nothing.
		if (content != null)
			content.f1Pressed();
	}
}
