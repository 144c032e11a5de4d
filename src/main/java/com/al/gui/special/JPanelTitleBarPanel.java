/*
 * Stacks a JPanelTitleBar above a holder panel that carries one content container in its centre,
 * with a 3-pixel margin left and right. Title text is delegated to the title bar. The shorter
 * constructors fall through to the three-argument one, which builds the layout before setting the
 * title and content.
 */
package com.al.gui.special;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * JPanel ze wskaznikiem tytulu. Predefiniowane jest u gory tytul i a pod nim panel.
 * 
 */
public class JPanelTitleBarPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	static Container createDefaultContainer() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder());
		return panel;
	}
	JPanelTitleBar titleBar = new JPanelTitleBar();
	JPanel panelForContainer = new JPanel();
	Container contentPanel = null;

	public JPanelTitleBarPanel() {
		// The default title is a single space, not an empty string.
		this(" ");
	}

	public JPanelTitleBarPanel(String title) {
		this(title, createDefaultContainer());
	}

	public JPanelTitleBarPanel(String title, Container content) {
		super();
		setLayout(new BorderLayout());
		panelForContainer.setLayout(new BorderLayout());
		panelForContainer.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		this.add(titleBar, BorderLayout.NORTH);
		this.add(panelForContainer, BorderLayout.CENTER);
		setTitle(title);
		setContentContainer(content);
	}

	public JPanelTitleBar getTitleBar() {
		return titleBar;
	}

	public void setTitle(String text) {
		titleBar.setTitle(text);
	}

	public String getTitle() {
		return titleBar.getTitle();
	}

	public void setContentContainer(Container contentPanel) {
		// The previous container is taken out first; otherwise it would stay a child of the holder
		// next to the new one.
		if (this.contentPanel != null) {
			panelForContainer.remove(this.contentPanel);
		}
		panelForContainer.add(contentPanel, BorderLayout.CENTER);
		this.contentPanel = contentPanel;
	}

	public Container getContentContainer() {
		// When the field is null, a default container is created and installed before being
		// returned.
		if (contentPanel == null) {
			contentPanel = createDefaultContainer();
			panelForContainer.add(contentPanel, BorderLayout.CENTER);
		}
		return contentPanel;
	}
}
