/*
 * Push button with a light blue look. It uses the same transparent setup and press and hover
 * tracking as the toolbar buttons. paintComponent fills the whole rounded area with a vertical
 * blue gradient, lighter on hover and darker while pressed, and outlines it in gray. With neither
 * flag set, only the inherited label and icon are drawn.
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

/** Przycisk w stylu jasno niebieskim. */
public class JButtonToolBlue extends JButtonExd {

	private static final long serialVersionUID = 1L;

	/** Czy kursor myszy jest nad przyciskiem. */
	boolean onMouseOver = false;

	/** Stan klikniecia. */
	boolean onClick = false;

	/**
	 * Konstruktor.
	 */
	public JButtonToolBlue() {
		super();
		init();
	}

	/**
	 * Konstruktor.
	 * 
	 * @param act
	 *            Szablon akcji wykorzystywanej.
	 */
	public JButtonToolBlue(Action act) {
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
	 * Rysowanie.
	 * 
	 * @param g
	 *            Szablon.
	 */
	@Override
	public void paintComponent(Graphics g) {
		if (onClick) {
			Graphics2D g2 = (Graphics2D) g;
			
			// Unlike the grey toolbar buttons, this gradient spans the full height from y 0 to
			// getHeight(), so the colour changes evenly from the top edge to the bottom edge.
			GradientPaint gp = new GradientPaint(0, 0,
					new Color(183, 214, 248), 0, this.getHeight(), new Color(
							153, 174, 208));
			g2.setPaint(gp);
			g2.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 6, 6);
			g2.setColor(Color.gray);
			g2.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 6,
					6);

		} else if (onMouseOver) {
			Graphics2D g2 = (Graphics2D) g;
			GradientPaint gp = new GradientPaint(0, 0,
					new Color(193, 224, 255), 0, this.getHeight(), new Color(
							163, 184, 218));
			g2.setPaint(gp);
			g2.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 6, 6);
			g2.setColor(Color.gray);
			g2.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 6,
					6);
		}
		// This call comes last so that text and icon are drawn over the custom background; because
		// content-area filling is off, it adds no background of its own.
		super.paintComponent(g);
	}
}
