package com.al.gui.base;

import java.awt.Insets;

/** Klasa przycisku z ograniczonymi marginesami. */
public class JButtonMini extends JButtonExd {

	private static final long serialVersionUID = 1L;

	/** Konstruktor. */
	public JButtonMini() {
		super();
		// A 2 px margin on every side keeps the button compact.
		setMargin(new Insets(2, 2, 2, 2));
	}
}
