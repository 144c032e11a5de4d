/*
 * Transparent panel that paints an image stretched over its area, kept within the border insets
 * unless drawInset is turned off.
 */
package com.al.gui.base;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

public class JImagePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	public static final Insets EMPTYINSETS = new Insets(0, 0, 0, 0);
	Image image=null;
	boolean drawInset=true;

	public JImagePanel(Image image) {
		this.image=image;
		this.setOpaque(false);
	}
	
	public void setImage(Image image) {
		this.image=image;
		this.setOpaque(false);
	}

	public void setDrawInset(boolean drawInset) {
		this.drawInset=drawInset;
	}

	public JImagePanel() {
		this.setOpaque(false);
	}
	
	public boolean isDrawInset()	{
		return drawInset;
	}

	public void paintComponent(Graphics g) {
		if (image!=null) {
			Insets inset=drawInset ? getInsets() : EMPTYINSETS;
			// Insets on both sides are subtracted: with insets of 5 on a 100x50 panel the
			// image is drawn 90x40 at (5,5).
			g.drawImage(image, inset.left, inset.top, getWidth() - inset.left - inset.right, getHeight() - inset.top - inset.bottom, this);
		}
		// Runs after the image is drawn. Since the panel is not opaque, the super call does not
		// fill the background, so the image stays visible.
		super.paintComponent(g);
	}

}
