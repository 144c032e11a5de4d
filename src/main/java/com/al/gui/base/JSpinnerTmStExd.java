/*
 * Panel around a JDateChooser for picking a date together with a time of day, coloured from
 * StdColorTxtEdEn. The constructor applies the pattern, centres the chooser and then takes its
 * text editor. setNextFocusableComponent and setEnabled later act on that editor. Values are read
 * and written straight through the chooser, with no day-boundary adjustment.
 */
package com.al.gui.base;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JTextFieldDateEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class JSpinnerTmStExd extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds getPopup so outside code can reach the chooser's protected popup field.
	 */
	public static class JDateChooserExd extends JDateChooser {
		
		private static final long serialVersionUID = 1L;
		public JDateChooserExd() {
			super();
		}
		public JPopupMenu getPopup() {
			return popup;
		}
		
	}
	
	JDateChooserExd jDateChooser = new JDateChooserExd();
	BorderLayout borderLayout1 = new BorderLayout();
	JTextFieldDateEditor editor=null;
	/**
	 * The two spaces between the date part and the time part are part of the pattern and appear in
	 * the field.
	 */
	String format = "yyyy.MM.dd  HH:mm:ss";
	public JSpinnerTmStExd() {
		super();
		
		setParam (format);
		
		setPreferredSize(new Dimension(150, 20));
		this.setLayout(borderLayout1);
		this.add(jDateChooser,BorderLayout.CENTER);
		
		// The cast expects the chooser's default editor to be a JTextFieldDateEditor; any other
		// editor type would throw ClassCastException.
		editor=(JTextFieldDateEditor)jDateChooser.getDateEditor();

		editor.setBackground(StdColorTxtEdEn.backgroundDefault);
		editor.setFont(new java.awt.Font(null, 0, 11));
	}

	public void setParam (String _format) {
		
		format = _format;
		jDateChooser.setDateFormatString(format);
	}

	public java.util.Date getValue() {
		// Returns the chooser's date unchanged, time of day included.
		return jDateChooser.getDate();
	}
	public void setValue(java.util.Date val) {
		jDateChooser.setDate(val);
	}
	/**
	 * Установка следующей фокусируемой компоненты
	 */
	public void setNextFocusableComponent(Component aComponent) {
        super.setNextFocusableComponent(aComponent);
        editor.setNextFocusableComponent(aComponent);
	}	
	public void setEnabled (boolean st) {
		
		// The panel's own enabled flag stays as it was, since super.setEnabled is not called; only
		// the chooser and editor change.
		jDateChooser.setEnabled(st);
		
		if (!st) {
			editor.setBackground(StdColorTxtEdEn.backgroundNonEnable);
			editor.setForeground(StdColorTxtEdEn.textNonEnable);
			jDateChooser.setBackground(StdColorTxtEdEn.backgroundNonEnable);
			jDateChooser.setForeground(StdColorTxtEdEn.textNonEnable);
		}
		else {
			editor.setBackground(StdColorTxtEdEn.backgroundDefault);
			editor.setForeground(StdColorTxtEdEn.textDefult);
			jDateChooser.setBackground(StdColorTxtEdEn.backgroundDefault);
			jDateChooser.setForeground(StdColorTxtEdEn.textDefult);
		}
		
	}
	public JDateChooserExd getJDateChooser() {
		return jDateChooser;
	}
	
}
