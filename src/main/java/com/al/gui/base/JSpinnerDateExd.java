/*
 * Wraps a JDateChooser in a panel so it works as a date-only field coloured from StdColorTxtEdEn.
 * The constructor applies the format, places the chooser in the centre and then takes the
 * chooser's text editor. setNextFocusableComponent and setEnabled later recolour and rewire that
 * editor, so the editor field must be set before either of them runs. Reads pass the picked date
 * through DateUtils, so callers get a day-boundary value instead of the raw picked time.
 */
package com.al.gui.base;

import com.al.utils.DateUtils;
import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JTextFieldDateEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class JSpinnerDateExd extends JPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Its only addition is getPopup, which makes the chooser's protected popup field reachable
	 * from outside the chooser.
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
	String format = "yyyy.MM.dd";
	public JSpinnerDateExd() {
		super();
		
		// Runs before the chooser is added or the editor is fetched; at this point only the
		// pattern on the chooser is needed.
		setParam (format);
		
		setPreferredSize(new Dimension(150, 20));
		this.setLayout(borderLayout1);
		this.add(jDateChooser,BorderLayout.CENTER);
		
		// The cast expects the chooser's default date editor to be a JTextFieldDateEditor; any
		// other editor type would throw ClassCastException here.
		editor=(JTextFieldDateEditor)jDateChooser.getDateEditor();

		editor.setBackground(StdColorTxtEdEn.backgroundDefault);
		editor.setFont(new java.awt.Font(null, 0, 11));
	}

	public void setParam (String _format) {
		
		format = _format;
		// The format field keeps the last pattern given, and the chooser is told the same pattern
		// each time this is called.
		jDateChooser.setDateFormatString(format);
	}

	/** Получение даты, DateUtils.getFirstTimeInDayForTime*/
	public java.util.Date getValue() {
		// When nothing is chosen the date is null, and it is returned as null without calling
		// DateUtils.
		Date v = jDateChooser.getDate();
		if (v != null) {
			v = DateUtils.getFirstTimeInDayForTime(v);
		}
		return v;
	}

	/** Получение даты, DateUtils.getLastTimeInDayForTime*/
	public java.util.Date getValueForEndDay() {
		Date v = jDateChooser.getDate();
		if (v != null) {
			v = DateUtils.getLastTimeInDayForTime(v);
		}
		return v;
	}

	/** Получение даты, DateUtils.getFirstTimeInDayForTime*/
	public java.util.Date getValueForStartDay() {
		// Follows exactly the same steps as getValue, so the two methods always return equal
		// results.
		Date v = jDateChooser.getDate();
		if (v != null) {
			v = DateUtils.getFirstTimeInDayForTime(v);
		}
		return v;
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

		// Only the chooser and its editor change state; the panel's own enabled flag is left alone
		// because super.setEnabled is never called.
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
