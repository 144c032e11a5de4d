/*
 * Toggle button that starts with the shared default text color and keeps the listener and key
 * stroke given to its register methods, so callers can read them back through the getters.
 */
package com.al.gui.base;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class JToggleButtonExd extends JToggleButton {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds only the most recent listener from either register method; earlier ones stay attached
	 * to the button but this getter no longer returns them.
	 */
	ActionListener actionListenerForClick = null;
	/**
	 * Set only by the keyboard register method; the plain listener method leaves it unchanged, so
	 * it may stay null.
	 */
	KeyStroke keyStrokeActionClick = null;

	public JToggleButtonExd() {
		super();
		this.setForeground(StdColorTxtEdEn.textDefult);
	}

	public JToggleButtonExd(Action act) {
		super(act);
		this.setForeground(StdColorTxtEdEn.textDefult);
	}

	public void registerActionListenerForClickEx(ActionListener anAction) {
		this.actionListenerForClick = anAction;
		super.addActionListener(anAction);
	}

	public void registerKeyboardActionForClickEx(ActionListener anAction, KeyStroke aKeyStroke, int aCondition) {
		this.actionListenerForClick = anAction;
		this.keyStrokeActionClick = aKeyStroke;
		super.registerKeyboardAction(anAction, aKeyStroke, aCondition);
	}

	public ActionListener getActionListenerForClick() {
		return actionListenerForClick;
	}

	public KeyStroke getKeyStrokeActionClick() {
		return keyStrokeActionClick;
	}

}
