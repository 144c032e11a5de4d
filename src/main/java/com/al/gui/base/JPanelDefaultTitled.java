/*
 * A panel drawn inside its own TitleBorderExd; setTitle changes that border's text, then repaints
 * so the new title shows.
 */
package com.al.gui.base;

import javax.swing.JPanel;

/** Panel z ramka tytulowa TitleBorderExd. */
public class JPanelDefaultTitled extends JPanel {

	private static final long serialVersionUID = 1L;

	TitleBorderExd titleBorder = new TitleBorderExd();

	public JPanelDefaultTitled() {
		setBorder(titleBorder);
	}

	public void setTitle(String title) {
		titleBorder.setTitle(title);
		repaint();
	}
}
