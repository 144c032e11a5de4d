package com.al.gui.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Panel pokazywany jako wyskakujace okno bez ramki nad oknem wlasciciela; tlo jest polprzezroczyste
 * tam, gdzie ekran to obsluguje. Podklasy ukladaja i dodaja swoje komponenty do tego panelu.
 */
public class JPopupTransparent extends JPanel {

	private static final long serialVersionUID = 1L;

	Window windowOwner = null;
	JComponent componentOwner = null;
	JComponent parentComponent = null;
	Point locationPopup = null;
	JWindow window = null;

	public JPopupTransparent() {
		setOpaque(false);
	}

	public JPopupTransparent(JComponent owner) {
		this();
		componentOwner = owner;
	}

	public JPopupTransparent(Window owner) {
		this();
		windowOwner = owner;
	}

	/**
	 * @param owner
	 *            Komponent, ktorego okno jest wlascicielem.
	 * @param parent
	 *            Komponent, pod ktorym popup sie pokazuje, gdy nie podano polozenia.
	 */
	public JPopupTransparent(JComponent owner, JComponent parent) {
		this(owner);
		parentComponent = parent;
	}

	/**
	 * Okno wlasciciela; gdy go brak, wspolna ukryta ramka Swing (nigdy null).
	 */
	public Window getWindowOwner() {
		Window w = windowOwner;
		if (w == null && componentOwner != null)
			w = SwingUtilities.getWindowAncestor(componentOwner);
		if (w == null)
			w = JOptionPane.getRootFrame();
		return w;
	}

	public void setLocationPopup(Point p) {
		locationPopup = p;
	}

	public void showPopup() {
		if (window == null) {
			window = new JWindow(getWindowOwner());
			GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			if (gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT))
				window.setBackground(new Color(0, 0, 0, 0));
			window.getContentPane().add(this);
		}
		window.pack();
		Point p = locationPopup;
		if (p == null && parentComponent != null && parentComponent.isShowing()) {
			p = parentComponent.getLocationOnScreen();
			p.y += parentComponent.getHeight();
		}
		if (p == null)
			p = CWindowProp.getCalsWindowPosCenter(getWindowOwner(), new Dimension(window.getSize()));
		window.setLocation(p);
		window.setVisible(true);
	}

	public void hidePopup() {
		if (window != null) {
			window.setVisible(false);
			window.getContentPane().remove(this);
			window.dispose();
			window = null;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(255, 255, 255, 220));
		g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
		g.setColor(Color.gray);
		g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
		super.paintComponent(g);
	}
}
