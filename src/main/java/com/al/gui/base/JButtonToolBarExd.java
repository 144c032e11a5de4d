/*
 * Toolbar-style push button. init makes it transparent with a 5-pixel empty border as padding, and
 * a mouse listener tracks press and hover in two flags, repainting on each change. paintComponent
 * draws a rounded background from those flags, and the inherited painting then adds text and icon
 * on top. When neither flag is set, no background is drawn at all. Unlike the toggle variant, only
 * an actual press gives the darker look.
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

/** Przycisk w stylu paska narzedzi. */
public class JButtonToolBarExd extends JButtonExd {

	private static final long serialVersionUID = 1L;

	/** Czy kursor myszy jest nad przyciskiem. */
	boolean onMouseOver = false;

	/** Stan klikniecia. */
	boolean onClick = false;

	/**
	 * Konstruktor.
	 */
	public JButtonToolBarExd() {
		super();
		init();
	}

	/**
	 * Konstruktor.
	 * 
	 * @param act
	 *            Szablon akcji wykorzystywanej.
	 */
	public JButtonToolBarExd(Action act) {
		super(act);
		init();
	}

	/** Inicjacja stanu i procedur kontrolnych. */
	protected void init() {
		setBorderPainted(false);
		setFocusPainted(false);
		setContentAreaFilled(false);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		MouseListener l = new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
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
	 * Zdefiniowanie szerokosci ramki wokol przycisku.
	 * 
	 * @param w
	 *            Szerokos.
	 */
	public void setBorderWidth(int w) {
		// Border painting is off, so this empty border only adds padding; for example, 3 gives 3
		// pixels on every side in place of the default 5.
		setBorder(BorderFactory.createEmptyBorder(w, w, w, w));
	}

	/**
	 * Rysowanie.
	 * 
	 * @param g
	 *            Szablon.
	 */
	@Override
	public void paintComponent(Graphics g) {
		if (onClick) {
			Graphics2D g2 = (Graphics2D) g;

			g2.setColor(new Color(208, 208, 191));
			g2.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 6, 6);
			g2.setColor(new Color(168, 168, 151));
			// The outline uses width - 1 and height - 1 so that its right and bottom edges fall on
			// the last pixel inside the component.
			g2.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 6,
					6);

		} else if (onMouseOver) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(new Color(248, 248, 244));
			g2.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 6, 6);
			// The gradient runs from height - 5 to height and is not cyclic, so everything above
			// that band keeps the light colour; at a height of 24, only the band from y 19 to 24
			// shades toward the darker tone.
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
