/*
 * Shows a transparent wait popup made of one label with an animated loading icon and optional
 * text. There are two icon layouts, and the short one is used by default. A static field holds at
 * most one default popup: createAndDisplayDefaultIntance replaces it,
 * setVisibleFalseDefaultIntance hides and clears it, and getInstanceWithoutCreated only reads it.
 */
package com.al.gui.special;

import com.al.gui.base.CWindowProp;
import com.al.gui.base.JLabelExd;
import com.al.gui.base.JPopupTransparent;
import com.al.gui.icons.ComIkonyResGetter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class JPopupWaitTrans extends JPopupTransparent {
	private static final long serialVersionUID = 1L;
	static JPopupWaitTrans instance = null;
	JLabelExd label = new JLabelExd();

	public JPopupWaitTrans() {
		this.initTrans();
	}

	public JPopupWaitTrans(JComponent parent) {
		super(parent);
		this.initTrans();
	}

	public JPopupWaitTrans(JComponent parent, String opis) {
		super(parent);
		this.initTrans();
		label.setText(opis);
	}

	public JPopupWaitTrans(Window parent) {
		super(parent);
		this.initTrans();
	}

	public JPopupWaitTrans(Window parent, String opis) {
		super(parent);
		this.initTrans();
		label.setText(opis);
	}

	void initTrans() {
		this.setLayout(new BorderLayout());
		this.add(label, BorderLayout.CENTER);
		setToLongTextMode(false);
	}

	@Override
	public void showPopup() {
		// The location comes from CWindowProp.getCalsWindowPosCenter, given the owner window and a
		// fixed 80 by 60 size, and it is set before the popup is shown.
		this.setLocationPopup(CWindowProp.getCalsWindowPosCenter(getWindowOwner(), new Dimension(80, 60)));
		super.showPopup();
	}

	public void setToLongTextMode(boolean longText) {
		// Long mode puts the text to the right of the gridloading icon with 10 pixels of padding;
		// short mode puts it below the largeloading icon with 20 pixels above and below and 30 at
		// each side.
		if (longText) {
			label.setIcon(ComIkonyResGetter.getImageIcon("gridloading.gif"));
			label.setVerticalTextPosition(JLabel.CENTER);
			label.setHorizontalTextPosition(JLabel.TRAILING);
			label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		} else {
			label.setIcon(ComIkonyResGetter.getImageIcon("largeloading.gif"));
			label.setVerticalTextPosition(JLabel.BOTTOM);
			label.setHorizontalTextPosition(JLabel.CENTER);
			label.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
		}
	}

	public void setText(String text) {
		label.setText(text);
	}

	public String getText() {
		return label.getText();
	}

	public static JPopupWaitTrans getInstanceWithoutCreated() {
		return instance;
	}

	public static void setVisibleFalseDefaultIntance() {
		// Does nothing when no default popup exists.
		if (instance != null) {
			instance.hidePopup();
			instance = null;
		}
	}

	/**
	 * An existing default popup is hidden through hidePopup before a new one replaces it.
	 */
	public static void createAndDisplayDefaultIntance(JComponent _owner, String opis) {
		if (instance != null) {
			instance.hidePopup();
			instance = null;
		}
		instance = new JPopupWaitTrans(_owner, opis);
		instance.showPopup();
	}
}
