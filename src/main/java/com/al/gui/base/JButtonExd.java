package com.al.gui.base;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/** Klasa przycsici rozszerzona o mozliwosc wygodnego dopisania reakcji. */
public class JButtonExd extends JButton {

	/**
	 * Serializable form version for this Swing subclass.
	 */
	private static final long serialVersionUID = 1L;

	/** Rejestracje akcji wykonywanej z wykorzystaniem mechanizmu klikniecia. */
	ActionListener actionListenerForClick = null;
	/** Rejestracje mechanizmu klikniecia. */
	KeyStroke keyStrokeActionClick = null;

	/** Konstruktor */
	public JButtonExd() {
		this.setForeground(StdColorTxtEdEn.textDefult);
	}

	/**
	 * Konstruktor.
	 * 
	 * @param act
	 *            Szablon akcji wykonywanej z wciskaniem przycisku.
	 */
	public JButtonExd(Action act) {
		super(act);
		this.setForeground(StdColorTxtEdEn.textDefult);
	}

	/**
	 * Rejestracja akcji.
	 * 
	 * @param anAction
	 *            Akcja do zarejestrowania.
	 */
	public void registerActionListenerForClickEx(ActionListener anAction) {
		// Only the last registered listener is remembered, but every call adds another listener to
		// the button.
		actionListenerForClick = anAction;
		super.addActionListener(anAction);
	}

	/**
	 * Rejestracja akcji realizowanej z wykorzystaniem mechanizmu klikniecia.
	 * 
	 * @param anAction
	 *            Rejestrowana akcja.
	 * @param aKeyStroke
	 *            Mechanizm klikniecia - sekwencja klawiszy.
	 * @param aCondition
	 *            Mechanizm klikniecia - warunek aktywacji.
	 */
	public void registerKeyboardActionForClickEx(ActionListener anAction,
			KeyStroke aKeyStroke, int aCondition) {
		// The key binding goes through registerKeyboardAction, not addActionListener, so the
		// listener runs for the keystroke.
		actionListenerForClick = anAction;
		keyStrokeActionClick = aKeyStroke;
		super.registerKeyboardAction(anAction, aKeyStroke, aCondition);
	}

	/**
	 * Akcja realizowana wciskaniem przycisku.
	 * 
	 * @return Akcja.
	 */
	public ActionListener getActionListenerForClick() {
		return actionListenerForClick;
	}

	/**
	 * Mechanizm klikniecia.
	 * 
	 * @return Mechanizm.
	 */
	public KeyStroke getKeyStrokeActionClick() {
		return keyStrokeActionClick;
	}
}
