package com.al.gui.base;

import javax.swing.Action;

/** Zwykla podklasa JButtonExd dla przyciskow JOutlookPanelExd; nie maluje wlasnego tla. */
public class JButtonBackgroundImage extends JButtonExd {

	private static final long serialVersionUID = 1L;

	public JButtonBackgroundImage(Action act) {
		super(act);
	}
}
