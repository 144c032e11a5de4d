/*
 * Panel that lines its children up from the left with zero horizontal and vertical gaps; add just
 * passes through to JPanel.
 */
package com.al.gui.base;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Kontener na kontolki typu: JButton JToggleButton
 * 
 * 
 */
public class JToolBaJPExd extends JPanel {

	private static final long serialVersionUID = 1L;

	public JToolBaJPExd() {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}

	@Override
	public Component add(Component comp) {
		return super.add(comp);
	}
}
