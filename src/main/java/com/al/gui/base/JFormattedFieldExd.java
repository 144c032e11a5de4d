/*
 * Formatted text field that starts with a MaskFormatter as its factory default and lets callers
 * swap in a mask or RegexFormatter and configure it. Its colors follow its enabled and editable
 * state.
 */
package com.al.gui.base;

import java.awt.Dimension;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class JFormattedFieldExd extends JFormattedTextField {

	private static final long serialVersionUID = 1L;

	public JFormattedFieldExd() {
		super();
		setBackground(StdColorTxtEdEn.backgroundDefault);
		setText("");
		setForeground(StdColorTxtEdEn.textDefult);
		setPreferredSize(new Dimension(150,18));
		DefaultFormatterFactory factory=new DefaultFormatterFactory();
		DefaultFormatter fmask=new MaskFormatter();
		// Insert mode: typed characters push existing ones to the right rather than replacing
		// them.
		fmask.setOverwriteMode(false);
		factory.setDefaultFormatter(fmask);
		super.setFormatterFactory(factory);
	}

	/**
	 * Returns the current formatter when it is already a mask formatter. Otherwise it makes a new
	 * one, sets it as the factory default and returns it for the caller to configure. The cast
	 * assumes the factory installed in the constructor is still in place.
	 */
	public MaskFormatter getMaskFormatter() {
		if (getFormatter() instanceof MaskFormatter) {
			return (MaskFormatter)getFormatter();
		} else {
			DefaultFormatter fmask=new MaskFormatter();
			fmask.setOverwriteMode(false);
			((DefaultFormatterFactory)getFormatterFactory()).setDefaultFormatter(fmask);
			return (MaskFormatter)fmask;
		}						
	}
	
	/**
	 * Follows the same approach as getMaskFormatter, for a RegexFormatter.
	 */
	public RegexFormatter getRegexFormatter() {
		if (getFormatter() instanceof RegexFormatter) {
			return (RegexFormatter)getFormatter();
		} else {
			DefaultFormatter fmask=new RegexFormatter();
			fmask.setOverwriteMode(false);
			((DefaultFormatterFactory)getFormatterFactory()).setDefaultFormatter(fmask);
			return (RegexFormatter)fmask;
		}						
	}
	
	/**
	 * Throws ClassCastException if the current formatter is not a DefaultFormatter.
	 */
	public DefaultFormatter getDefaultFormatter() {
		return (DefaultFormatter)getFormatter();						
	}
	
	public DefaultFormatterFactory getDefaultFormatterFactory() {
		return (DefaultFormatterFactory)getFormatterFactory();
	}
	
	/**
	 * Enabling restores the default colors, which also undoes any non-editable colors.
	 */
	public void setEnabled(boolean st) {
		if (st==false) {
			setBackground(StdColorTxtEdEn.backgroundNonEnable);
			setForeground(StdColorTxtEdEn.textNonEnable);			
		} else {
			setBackground(StdColorTxtEdEn.backgroundDefault);
			setForeground(StdColorTxtEdEn.textDefult);
		} 	
		super.setEnabled(st);	
	}

	public void setEditable(boolean st) {
		if (st==false) {
			setBackground(StdColorTxtEdEn.backgroundNonEdit);
			setForeground(StdColorTxtEdEn.textNonEditable);
		} else {
			setBackground(StdColorTxtEdEn.backgroundDefault);
			setForeground(StdColorTxtEdEn.textDefult);
		}
		super.setEditable(st);
	}

}
