/*
 * Draws a single-line title bar: a left-aligned bold label over a horizontal grey-to-white
 * gradient that is painted only inside the insets of a ShadowBorder, leaving the border area to
 * the border itself.
 */
package com.al.gui.special;

import com.al.gui.base.JLabelExd;
import com.al.gui.base.ShadowBorder;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Pasek tytułu z możliwością definiowania tytułu okna
 * 
 */
public class JPanelTitleBar extends JPanel {
	private static final long serialVersionUID = 1L;
	JLabelExd titleLabel = new JLabelExd();
	BorderLayout mainLayout = new BorderLayout();

	public JPanelTitleBar() {
		super();
		try {
			jbInit();
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	void jbInit() throws Exception {
		super.setLayout(mainLayout);
		// Not opaque, so the inherited paintComponent leaves the gradient alone and the area
		// outside the insets is not filled.
		this.setOpaque(false);
		this.setBorder(new ShadowBorder());
		titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		titleLabel.setFont(new Font(null, Font.BOLD, 12));
		titleLabel.setForeground(new Color(40, 40, 40));
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.add(titleLabel, BorderLayout.CENTER);
	}

	public void setTitle(String text) {
		titleLabel.setText(text);
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Insets inset = this.getInsets();
		// The gradient starts at the left inset and ends at the width minus the right inset; with
		// width 200 and insets of 2 left and 4 right it runs from x 2 to x 196.
		GradientPaint gp = new GradientPaint(inset.left, inset.top, new Color(
				210, 210, 210), getWidth() - inset.right, inset.top, new Color(
				255, 255, 255));
		g2.setPaint(gp);
		// fillRect takes width and height, so both insets on each axis are subtracted to keep
		// the fill within the inner area.
		g2.fillRect(inset.left, inset.top, getWidth() - inset.left - inset.right, getHeight()
				- inset.top - inset.bottom);
		super.paintComponent(g);
	}
}
