/*
 * Spinner for double values with StdColorTxtEdEn colours and a DecimalFormat pattern. setParam
 * builds a new SpinnerNumberModel and NumberEditor on each call, and every setPureParam overload
 * goes through it, so each one rebuilds both and reapplies the default colours and the focus
 * successor. A focus listener passes focus from the spinner to the current editor's text field.
 * setEnabled recolours the spinner, the editor and the text field before it changes the enabled
 * state.
 */
package com.al.gui.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class JSpinnerDoubleExd extends JSpinner {

	private static final long serialVersionUID = 1L;
	
	/**
	 * With the default bounds, values run from 0 up to Double.MAX_VALUE in steps of 1, so the
	 * model rejects negative values unless setParam lowers min.
	 */
	Double min = new Double (0), max = new Double (Double.MAX_VALUE), start = new Double (0), step = new Double (1);
	/**
	 * Shows at most three fraction digits; for example 1.23456 is displayed as 1.235.
	 */
	String format = "###################.###";
	SpinnerNumberModel model=null;
	NumberEditor editor=null; 

	public JSpinnerDoubleExd() {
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
			    	// The editor field is read when the event fires, so focus goes to whichever
			    	// editor the latest setParam installed.
			    	editor.getTextField().requestFocusInWindow();
			    }
			}
		));		
		
	}

	public void setParam (double _start, double _min, double _max, double _step, String _format) {
		
		start = _start;
		min = _min;
		max = _max;
		step = _step;
		format = _format;

		
		// Because the fields are boxed Doubles, the Number-based constructor is chosen and model
		// values stay Double, which getVarDoubleValue's cast depends on; the constructor throws
		// IllegalArgumentException unless min <= start <= max, e.g. start 5 with min 10.
		model = new SpinnerNumberModel (start, min, max, step);
		this.setModel(model);

		editor = new NumberEditor (this, format); 
		setEditor (editor);

		editor.getTextField ().setBackground(StdColorTxtEdEn.backgroundDefault);
		editor.getTextField ().setForeground(StdColorTxtEdEn.textDefult);
		editor.setBackground(StdColorTxtEdEn.backgroundDefault);
		editor.setForeground(StdColorTxtEdEn.textDefult);
		
		// Copies the spinner's current focus successor onto the new editor, so a successor set
		// earlier still holds after a later setParam.
		editor.setNextFocusableComponent(super.getNextFocusableComponent());	
		editor.getTextField().setNextFocusableComponent(super.getNextFocusableComponent());	
	}
	
	/**
	 * Keeps the current bounds and step but resets the value to _start and switches the display to
	 * _format.
	 */
	public void setPureParam (double _start, String _format) {
		setParam (_start, min, max, step, _format);
	}	
	
	public void setPureParam (double _start, double _min, double _max) {
		setParam (_start, _min, _max, step, format);
	}	

	public double getVarDoubleValue () {
		// Returns 0 when the spinner holds no value.
		return (getValue( ) != null ?((Double)(getValue( ))).doubleValue():0);
		}

	public void setVarDoubleValue (double val) {
		setValue( new Double (val));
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
