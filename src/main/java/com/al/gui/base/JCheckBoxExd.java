package com.al.gui.base;

import java.awt.Insets;

import javax.swing.JCheckBox;

/** Pole wyboru CheckBox rozszerzona o mozliwosc ustawiania marginesow zerowych. */
public class JCheckBoxExd extends JCheckBox {

	private static final long serialVersionUID = 1L;

	/** Konstruktor */
	public JCheckBoxExd() {
		super();
		setForeground(StdColorTxtEdEn.textDefult);
	}

	/**
	 * Konstruktor
	 * 
	 * @param text
	 *            Tekst do wyswietlenia.
	 */
	public JCheckBoxExd(String text) {
		super(text);
		setForeground(StdColorTxtEdEn.textDefult);
	}

	/**
	 * Czy uzywac zerowych marginesow.
	 * 
	 * @param zeroMagine
	 *            Marginesy zerowe.
	 */
	public void setZeroMargin(boolean zeroMagine) {

		// null restores the margin supplied by the look and feel.
		setMargin(zeroMagine ? (new Insets(0, 0, 0, 0)) : null);
	}

	/**
	 * Czy uzywane sa zerowe marginesy.
	 * 
	 * @return Czy uzywane sa zerowe marginesy.
	 */
	public boolean isZeroMargin() {
		// Assumes getMargin is not null; a look and feel that leaves it null would throw here.
		Insets inm = getMargin();
		return inm.top == 0 && inm.bottom == 0 && inm.left == 0
				&& inm.right == 0;
	}

	/** Zmiana dostepnosci wraz z kolorem tekstu. */
	@Override
	public void setEnabled(boolean st) {
		// The text colour is set before the state changes, so disabled boxes show
		// StdColorTxtEdEn.textNonEnable.
		if (!st)
			this.setForeground(StdColorTxtEdEn.textNonEnable);
		else
			this.setForeground(StdColorTxtEdEn.textDefult);
		super.setEnabled(st);
	}

}
