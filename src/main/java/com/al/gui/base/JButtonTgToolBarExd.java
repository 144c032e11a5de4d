/*
 * Toggle button drawn in toolbar style. init strips the standard border, focus ring and background
 * so the button stays transparent, and adds a mouse listener that keeps pressed and hover flags
 * and repaints on each change. paintComponent reads those flags and draws its own rounded
 * background before the inherited painting adds the label. While the button is pressed or selected
 * it gets a flat darker fill. While it is only hovered it gets a light fill that shades darker
 * over the bottom five pixels; otherwise nothing is drawn behind the label.
 */
package com.al.gui.base;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;

/** Przelacznik w stylu przycisku paska narzedzi. */
public class JButtonTgToolBarExd extends JToggleButtonExd {

	private static final long serialVersionUID = 1L;

	/** Czy kursor myszy jest nad przyciskiem. */
	boolean onMouseOver = false;

	/** Stan klikniecia. */
	boolean onClick = false;

	/**
	 * Konstruktor.
	 */
	public JButtonTgToolBarExd() {
		super();
		init();
	}

	/**
	 * Konstruktor.
	 * 
	 * @param act
	 *            Szablon akcji wykorzystywanej.
	 */
	public JButtonTgToolBarExd(Action act) {
		super(act);
		init();
	}

	/** Inicjacja stanu i procedur kontrolnych. */
	protected void init() {
		// Content-area filling and opacity are turned off so the look and feel does not paint its
		// own background over the one drawn in paintComponent.
		setBorderPainted(false);
		setFocusPainted(false);
		setContentAreaFilled(false);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		MouseListener l = new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// Set when any mouse button is pressed and cleared on release wherever the pointer
				// is, so the pressed look lasts only while a button is held.
				onClick = true;
				repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				onClick = false;
				repaint();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				onMouseOver = true;
				repaint();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				onMouseOver = false;
				repaint();
			}

		};
		addMouseListener(l);
	}

	/**
	 * Rysowanie.
	 * 
	 * @param g
	 *            Szablon.
	 */
	@Override
	public void paintComponent(Graphics g) {
		// The toggle's selected state also shows the pressed look, so a button switched on keeps
		// that look after the mouse is released.
		if (onClick || isSelected()) {
			Graphics2D g2 = (Graphics2D) g;

			g2.setColor(new Color(208, 208, 191));
			g2.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 6, 6);
			g2.setColor(new Color(168, 168, 151));
			g2.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 6,
					6);

		} else if (onMouseOver) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(new Color(248, 248, 244));
			g2.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 6, 6);
			GradientPaint gp = new GradientPaint(0, this.getHeight() - 5,
					new Color(248, 248, 244), 0, this.getHeight(), new Color(
							208, 208, 191));
			g2.setPaint(gp);
			g2.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 6, 6);
			g2.setColor(new Color(208, 208, 191));
			g2.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 6,
					6);

		}
		super.paintComponent(g);
	}
}
