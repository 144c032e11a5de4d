/*
 * Shows a stand-alone title: a bold centred label with a black line border, laid on a horizontal
 * grey-to-white gradient inside a margin panel. The panel is built once in jbInit, and afterwards
 * only the title text and the outer margin can be changed.
 */
package com.al.gui.special;

import com.al.gui.base.JLabelExd;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Dekorowany panel do podawania tytułu</br>
 * 
 */
public class JPanelTitleDecorated extends JPanel {
	private static final long serialVersionUID = 1L;

	BorderLayout mainLayout = new BorderLayout();
	JPanel mainPanel = new JPanel();
	JPanel borderPanel = new JPanel();
	BorderLayout mainPanelLayout = new BorderLayout();
	BorderLayout borderPanelLayout = new BorderLayout();
	JLabelExd titleLabel = new JLabelExd();
	JPanelBackgroundGradient gradientPanel = new JPanelBackgroundGradient();
	BorderLayout gradientLayout = new BorderLayout();

	public JPanelTitleDecorated() {
		super();
		try {
			// A failure in jbInit is logged and the constructor returns with the panel built only
			// up to that point.
			jbInit();
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	void jbInit() throws Exception {
		super.setLayout(mainLayout);
		mainPanel.setLayout(mainPanelLayout);
		borderPanel.setLayout(borderPanelLayout);

		titleLabel.setFont(new Font(null, Font.BOLD, 17));
		titleLabel.setForeground(new Color(40, 40, 40));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The compound border draws a 1-pixel black line on the outside and 5 pixels of empty
		// space inside it, between the line and the text.
		titleLabel.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.black, 1, false), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		borderPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		gradientPanel.setLayout(gradientLayout);
		borderPanel.add(gradientPanel, BorderLayout.CENTER);
		gradientPanel.add(titleLabel, BorderLayout.CENTER);
		mainPanel.add(borderPanel, BorderLayout.CENTER);
		this.add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Each of these three setters replaces the whole margin border of borderPanel, so the last
	 * call wins and earlier margins are lost.
	 */
	public void setExternalBorder(Border border) {
		borderPanel.setBorder(border);
	}

	public void setExternalLeftRightBorder(int border) {
		// For example, a value of 12 gives 5 top, 12 left, 5 bottom and 12 right.
		borderPanel.setBorder(BorderFactory.createEmptyBorder(5, border, 5, border));
	}

	public void setExternalTopBottomBorder(int border) {
		borderPanel.setBorder(BorderFactory.createEmptyBorder(border, 5, border, 5));
	}

	public void setTitle(String text) {
		titleLabel.setText(text);
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public static class JPanelBackgroundGradient extends JPanel {
		private static final long serialVersionUID = 1L;

		public JPanelBackgroundGradient() {
			super();
			// Not opaque, so the inherited painting does not cover the gradient, which spans x 0
			// to the panel width and is the same on every row.
			setOpaque(false);
		}

		@Override
		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			GradientPaint gp = new GradientPaint(0, 0, new Color(210, 210, 210), getWidth(), 0, new Color(255, 255, 255));
			g2.setPaint(gp);
			g2.fillRect(0, 0, getWidth(), getHeight());
			super.paintComponent(g);
		}
	}
}
