/*
 * A grey rounded-rectangle border whose corner size also sets its insets, so content sits inside
 * the corner curve.
 */
package com.al.gui.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** Ramka z zaokraglonymi rogami (TitleBorderExd). */
public class OvalBorderExd extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	int arcWidth;
	int arcHeight;

	/**
	 * @param arcWidth
	 *            Szerokosc luku rogu.
	 * @param arcHeight
	 *            Wysokosc luku rogu.
	 */
	public OvalBorderExd(int arcWidth, int arcHeight) {
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.gray);
		// drawRoundRect takes the full arc diameter, so each given size is doubled; width - 1 and
		// height - 1 keep the right and bottom edges inside the component.
		g.drawRoundRect(x, y, width - 1, height - 1, arcWidth * 2, arcHeight * 2);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(arcHeight, arcWidth, arcHeight, arcWidth);
		return insets;
	}
}
