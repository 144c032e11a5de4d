package com.al.gui.base;

import javax.swing.JProgressBar;

/** Pasek postepu biblioteki (AppLoad, AppCloseDlg). */
public class JProgressBarExd extends JProgressBar {

	private static final long serialVersionUID = 1L;

	public JProgressBarExd() {
		super();
	}
}
