/*
 * Base for dialogs that hide on Escape or the window close button and center themselves each time
 * they are shown, each behavior switched by its own flag. init, run from the constructors, sets a
 * BorderLayout, a fixed size and the key bindings. F1 anywhere in the dialog calls the subclass's
 * f1Pressed. Closing only hides the dialog, so it can be shown again.
 */
package com.al.gui.base;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public abstract class JDialogExd extends JDialog {

	private static final long serialVersionUID = 1;

	/**
	 * These flags are read at event time, so changing one takes effect on the next key press,
	 * close request or show.
	 */
	boolean czyAktywnyEscape=true;
	boolean czyAktywnyWindowClosing=true;
	boolean czyAktywnyAutoCenter=true;

	public JDialogExd() {
		init();
	}

	public JDialogExd(Frame _owner, String tytul, boolean czymodal) {
		super(_owner, tytul, czymodal);
		init();
	}

	public JDialogExd(Window _owner, String tytul, boolean czymodal) {
		// Maps the boolean onto a modality type: true gives the default modality, false a modeless
		// dialog.
		super(_owner, tytul, (czymodal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS));
		init();
	}

	public JDialogExd(Dialog _owner, String tytul, boolean czymodal) {
		super(_owner, tytul, czymodal);
		init();
	}

	public JDialogExd(Window _owner, String tytul) {
		this(_owner,tytul,true);
		init();
	}

	public JDialogExd(Frame _owner, String tytul) {
		this(_owner,tytul,true);
	}

	public JDialogExd(Dialog _owner, String tytul) {
		this(_owner,tytul,true);
	}

	public JDialogExd(String tytul) {
		this((Frame)null,tytul);
	}

	void init() {
		getContentPane().setLayout( new BorderLayout() );
		// Closing does nothing by itself. The listener below hides the dialog only while
		// czyAktywnyWindowClosing is set, so clearing that flag makes the close button do nothing.
		setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
		setResizable(false);
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				if (czyAktywnyWindowClosing) setVisible(false);
			}
			public void windowClosed( WindowEvent e ) {
			}
		});
		// WHEN_IN_FOCUSED_WINDOW fires these bindings whichever child of the dialog has focus.
		getRootPane().registerKeyboardAction( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				f1Pressed();
			}
		},KeyStroke.getKeyStroke(KeyEvent.VK_F1,0),JComponent.WHEN_IN_FOCUSED_WINDOW );
		getRootPane().registerKeyboardAction( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				if (czyAktywnyEscape) setVisible(false);
			}
		},KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),JComponent.WHEN_IN_FOCUSED_WINDOW );
	}

	/**
	 * Positions the dialog before calling super, so it appears already centered: over its owner if
	 * it has one, otherwise on the screen.
	 */
	public void setVisible(boolean val) {
		if (val) {
			if (czyAktywnyAutoCenter) 
				if (getOwner()!=null) 
					CWindowProp.setCalsWindowPosCenter(getOwner(),this); 
				else 
					CWindowProp.setCalsScreenPosCenter(this);
			super.setVisible(true);
		} else 
			super.setVisible(false);
	}

	public abstract void f1Pressed();

	public boolean isCzyAktywnyEscape() {
		return czyAktywnyEscape;
	}

	/**
	 * Writes the same flag as setCzyAktywnyEscape.
	 */
	public void setToUnVisibleOnEscape(boolean val) {
		czyAktywnyEscape=val;
	}

	public void setCzyAktywnyEscape(boolean czyaktywnyescape) {
		czyAktywnyEscape=czyaktywnyescape;
	}

	public boolean isCzyAktywnyWindowClosing() {
		return czyAktywnyWindowClosing;
	}

	public boolean isCzyAktywnyAutoCenter() {
		return czyAktywnyAutoCenter;
	}

	public void setCzyAktywnyWindowClosing(boolean czyaktywnywindowclosing) {
		czyAktywnyWindowClosing=czyaktywnywindowclosing;
	}

	public void setCzyAktywnyAutoCenter(boolean czyAktywnyAutoCenter) {
		this.czyAktywnyAutoCenter = czyAktywnyAutoCenter;
	}

}
