/*
 * Menu item whose text color follows its enabled state: the default color when enabled and the
 * non-enabled color otherwise.
 */
package com.al.gui.base;

import javax.swing.JMenuItem;

public class JMenuItemExd extends JMenuItem {
	
	private static final long serialVersionUID = 1L;

	public JMenuItemExd() {
		super();
		setForeground(StdColorTxtEdEn.textDefult);
	}

	public void setEnabled(boolean st) {
		if (st==false) {
			setForeground(StdColorTxtEdEn.textNonEnable);
		} else {
			setForeground(StdColorTxtEdEn.textDefult);
		}
		super.setEnabled(st);
	}
	
}
