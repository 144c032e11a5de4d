/*
 * Menu whose text color switches between the default and non-enabled colors with its enabled
 * state.
 */
package com.al.gui.base;

import javax.swing.JMenu;

public class JMenuExd extends JMenu {
	
	private static final long serialVersionUID = 1L;
	
	public JMenuExd() {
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
