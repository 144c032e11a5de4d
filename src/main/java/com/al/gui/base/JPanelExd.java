package com.al.gui.base;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel z BorderLayout znajacy okno, w ktorym jest pokazywany (okno wlasciciela dla dialogow
 * otwieranych z panelu).
 */
public class JPanelExd extends JPanel {

	private static final long serialVersionUID = 1L;

	Window windowOwner = null;
	JComponent componentOwner = null;

	public JPanelExd() {
		super(new BorderLayout());
	}

	public JPanelExd(Window owner) {
		this();
		windowOwner = owner;
	}

	public JPanelExd(JComponent owner) {
		this();
		componentOwner = owner;
	}

	/**
	 * Okno podane wprost, inaczej okno komponentu wlasciciela, inaczej okno tego panelu (null gdy
	 * panel nie jest w zadnym oknie).
	 */
	public Window getWindowOwner() {
		if (windowOwner != null)
			return windowOwner;
		if (componentOwner != null)
			return SwingUtilities.getWindowAncestor(componentOwner);
		return SwingUtilities.getWindowAncestor(this);
	}

	public void setWindowOwner(Window owner) {
		windowOwner = owner;
	}
}
