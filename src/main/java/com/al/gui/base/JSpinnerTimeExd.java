/*
 * Time spinner built on SpinnerDateModel with a SimpleDateFormat-style pattern and StdColorTxtEdEn
 * colours. setParam replaces the model and DateEditor on each call, and each setPureParam overload
 * passes through it, so the default editor colours and the focus successor are applied again every
 * time. A focus listener sends focus on to the current editor's text field. setEnabled recolours
 * the spinner, the editor and its text field before it changes the enabled state.
 */
package com.al.gui.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class JSpinnerTimeExd extends JSpinner {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null min and max leave the model unbounded; start is taken when the component is built, so a
	 * new spinner shows the time of its creation.
	 */
	Date min = null, max = null, start = new Date ();
	/**
	 * The calendar field the model steps by, minutes unless setParam says otherwise.
	 */
	int calendarField = Calendar.MINUTE;
	String format = "HH:mm:ss";
	SpinnerDateModel model=null;
	DateEditor editor=null; 

	public JSpinnerTimeExd() {
		super();
		
		setParam (start, min, max, calendarField, format);
		
		setPreferredSize(new Dimension(150, 18));
		setFont(new java.awt.Font(null, 0, 11));
		
		setBackground(StdColorTxtEdEn.backgroundDefault);
		setForeground(StdColorTxtEdEn.textDefult);
		
		// При получении фокуса спиннером передаём его текстовому полю редактора
		addFocusListener((
			new FocusAdapter() {
			    public void focusGained(FocusEvent e) {
			    	// The editor is read when the event fires, so focus reaches the editor from
			    	// the latest setParam.
			    	editor.getTextField().requestFocusInWindow();
			    }
			}
		));		
		
	}

	public void setParam (Date _start, Date _min, Date _max, int _calendarField, String _format) {
		
		start = _start;
		min = _min;
		max = _max;
		calendarField = _calendarField;
		format = _format;
		

		
		// SpinnerDateModel throws IllegalArgumentException for a null start, or for a start
		// outside a non-null min or max.
		model = new SpinnerDateModel(start, min, max, calendarField);
		this.setModel(model);

		editor = new DateEditor(this, format); 
		setEditor (editor);

		editor.getTextField ().setBackground(StdColorTxtEdEn.backgroundDefault);
		editor.getTextField ().setForeground(StdColorTxtEdEn.textDefult);
		editor.setBackground(StdColorTxtEdEn.backgroundDefault);
		editor.setForeground(StdColorTxtEdEn.textDefult);
		
		editor.setNextFocusableComponent(super.getNextFocusableComponent());	
		editor.getTextField().setNextFocusableComponent(super.getNextFocusableComponent());	
	}
	
	public void setPureParam (Date _start, String _format) {
		setParam (_start, min, max, calendarField, _format);
	}	
	
	/**
	 * Keeps the current step field and pattern while replacing the value and bounds.
	 */
	public void setPureParam (Date _start, Date _min, Date _max) {
		setParam (_start, _min, _max, calendarField, format);
	}	

	public Date getVarDateValue () {
		// Unlike the numeric spinners, there is no fallback for a missing value; the model's Date
		// is cast and returned.
		return (Date)(getValue( ));
	}

	public void setVarDateValue (Date val) {
		setValue(val);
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
