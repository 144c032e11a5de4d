package com.al.gui.base;

import javax.swing.Action;

/** Przycisk malujacy wlasne tlo pod ikona i tekstem (przyciski JOutlookPanelExd). */
public class JButtonBackgroundImage extends JButtonExd {

	private static final long serialVersionUID = 1L;

	public JButtonBackgroundImage(Action act) {
		super(act);
	}
}
