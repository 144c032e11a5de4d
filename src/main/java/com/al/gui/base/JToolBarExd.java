/*
 * Tool bar that each constructor pins in place, so it cannot be dragged out, and marks with the
 * client property asking the look and feel to draw rollover buttons.
 */
package com.al.gui.base;

import javax.swing.JToolBar;

public class JToolBarExd extends JToolBar {
	private static final long serialVersionUID = 1L;

	public JToolBarExd() {
		super();
		this.setFloatable(false);
		// Every constructor repeats these two settings, so a new constructor needs both as well.
		this.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	}

	public JToolBarExd(int orientation) {
		super(orientation);
		this.setFloatable(false);
		this.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	}

	public JToolBarExd(String name) {
		super(name);
		this.setFloatable(false);
		this.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	}

	public JToolBarExd(String name, int orientation) {
		super(name, orientation);
		this.setFloatable(false);
		this.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	}

}
