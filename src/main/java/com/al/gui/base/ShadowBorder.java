/*
 * A grey outline with a three-pixel shadow fading along the bottom and right edges; the insets
 * reserve room for the outline and the shadow.
 */
package com.al.gui.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** Ramka z cieniem po prawej i na dole (JPanelTitleBar). */
public class ShadowBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	static final int SHADOW = 3;

	public ShadowBorder() {
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.gray);
		g.drawRect(x, y, width - SHADOW - 1, height - SHADOW - 1);
		for (int i = 0; i < SHADOW; i++) {
			// Each shadow line is lighter than the one before: alpha 60, 40, then 20 for i from 0
			// to 2, moving outward from the outline.
			g.setColor(new Color(0, 0, 0, 60 - i * 20));
			g.drawLine(x + SHADOW, y + height - SHADOW + i, x + width - SHADOW + i, y + height - SHADOW + i);
			g.drawLine(x + width - SHADOW + i, y + SHADOW, x + width - SHADOW + i, y + height - SHADOW + i);
		}
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(1, 1, SHADOW + 1, SHADOW + 1);
		return insets;
	}
}
