/*
 * Label that starts with the shared default text color.
 */
package com.al.gui.base;

import javax.swing.JLabel;

public class JLabelExd extends JLabel {

	private static final long serialVersionUID = 1L;

	public JLabelExd() {
		super();
		setForeground(StdColorTxtEdEn.textDefult);
	}
	
	public JLabelExd(String text) {
		super(text);
		setForeground(StdColorTxtEdEn.textDefult);
	}

}
