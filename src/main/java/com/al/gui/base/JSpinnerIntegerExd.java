/*
 * Spinner for int values with StdColorTxtEdEn colours and a DecimalFormat pattern. setParam
 * creates a new SpinnerNumberModel and NumberEditor on each call. The setPureParam overloads all
 * pass through it, so any of them rebuilds the editor and reapplies the default colours and focus
 * successor. A focus listener sends focus on to the current editor's text field. setEnabled
 * recolours the spinner, the editor and its text field before it changes the enabled flag.
 */
package com.al.gui.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class JSpinnerIntegerExd extends JSpinner {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults allow 0 up to Integer.MAX_VALUE in steps of 1, so the model rejects negative input
	 * unless min is lowered through setParam.
	 */
	Integer min = new Integer (0), max = new Integer (Integer.MAX_VALUE), start = new Integer (0), step = new Integer (1);
	/**
	 * Digits only, with no fraction part and no grouping separator.
	 */
	String format = "##########";
	SpinnerNumberModel model=null;
	NumberEditor editor=null; 

	public JSpinnerIntegerExd() {
		super();
		
		setParam (start, min, max, step, format);
		
		setPreferredSize(new Dimension(150, 18));
		setFont(new java.awt.Font(null, 0, 11));
		
		setBackground(StdColorTxtEdEn.backgroundDefault);
		setForeground(StdColorTxtEdEn.textDefult);
		
		// При получении фокуса спиннером передаём его текстовому полю редактора
		addFocusListener((
			new FocusAdapter() {
			    public void focusGained(FocusEvent e) {
			    	// The editor field is read at event time, so this reaches the editor from the
			    	// latest setParam, not the first one.
			    	editor.getTextField().requestFocusInWindow();
			    }
			}
		));		
		
	}

	public void setParam (int _start, int _min, int _max, int _step, String _format) {
		
		start = _start;
		min = _min;
		max = _max;
		step = _step;
		format = _format;

		
		// The boxed Integer fields choose the Number-based constructor, so values stay Integer and
		// getVarIntegerValue's cast works; start 5 with min 10 would throw
		// IllegalArgumentException here.
		model = new SpinnerNumberModel (start, min, max, step);
		this.setModel(model);

		editor = new NumberEditor (this, format); 
		setEditor (editor);

		editor.getTextField ().setBackground(StdColorTxtEdEn.backgroundDefault);
		editor.getTextField ().setForeground(StdColorTxtEdEn.textDefult);
		editor.setBackground(StdColorTxtEdEn.backgroundDefault);
		editor.setForeground(StdColorTxtEdEn.textDefult);
		
		// Gives the new editor the spinner's existing focus successor, so replacing the editor
		// keeps the focus order.
		editor.setNextFocusableComponent(super.getNextFocusableComponent());	
		editor.getTextField().setNextFocusableComponent(super.getNextFocusableComponent());	
	}
	
	/**
	 * Resets the value to the start last passed to setParam, not the value on screen: after
	 * setParam with start 3 and a spin up to 7, this call shows 3 again.
	 */
	public void setPureParam (String _format) {
		setParam (start, min, max, step, _format);
	}	
	
	public void setPureParam (int _start, String _format) {
		setParam (_start, min, max, step, _format);
	}	
	
	public void setPureParam (int _start, int _min, int _max) {
		setParam (_start, _min, _max, step, format);
	}	

	public int getVarIntegerValue () {
		// A missing value is reported as 0.
		return (getValue( ) != null ? ((Integer)(getValue( ))).intValue():0);
	}

	public void setVarIntegerValue (int val) {
		setValue( new Integer (val));
	}
	/**
	 * Установка следующей фокусируемой компоненты
	 */
	public void setNextFocusableComponent(Component aComponent) {
        super.setNextFocusableComponent(aComponent);
        editor.setNextFocusableComponent(aComponent);
        editor.getTextField().setNextFocusableComponent(aComponent);
	}	
	public void setEnabled (boolean st) {
		
		if (!st) {
			setBackground(StdColorTxtEdEn.backgroundNonEnable);
			setForeground(StdColorTxtEdEn.textNonEnable);
			editor.getTextField().setBackground(StdColorTxtEdEn.backgroundNonEnable);
			editor.getTextField().setForeground(StdColorTxtEdEn.textNonEnable);
			editor.setBackground(StdColorTxtEdEn.backgroundNonEnable);
			editor.setForeground(StdColorTxtEdEn.textNonEnable);
		}
		else {
			setBackground(StdColorTxtEdEn.backgroundDefault);
			setForeground(StdColorTxtEdEn.textDefult);
			editor.getTextField().setBackground(StdColorTxtEdEn.backgroundDefault);
			editor.getTextField().setForeground(StdColorTxtEdEn.textDefult);
			editor.setBackground(StdColorTxtEdEn.backgroundDefault);
			editor.setForeground(StdColorTxtEdEn.textDefult);
		}
		
		super.setEnabled(st);
	}

}
