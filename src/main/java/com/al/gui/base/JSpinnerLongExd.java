/*
 * Spinner for long values with StdColorTxtEdEn colours and a DecimalFormat pattern. setParam
 * creates a new SpinnerNumberModel and NumberEditor on each call, and each setPureParam overload
 * goes through it, so the editor's default colours and focus successor are reapplied every time. A
 * focus listener passes focus from the spinner to the current editor's text field. setEnabled
 * recolours all three components before changing the enabled state.
 */
package com.al.gui.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class JSpinnerLongExd extends JSpinner {
	
	  private static final long serialVersionUID = 1L;
	  /**
	   * Defaults, together with max and step below, allow 0 up to Long.MAX_VALUE in steps of 1, so
	   * negative values are rejected unless min is lowered.
	   */
	  Long min = new Long (0);
	  Long max = new Long (Long. MAX_VALUE);
	  Long start = new Long (0);
	  Long step = new Long (1);
		/**
		 * Up to nineteen digit positions, no fraction part and no grouping separator.
		 */
		String format = "###################";
		SpinnerNumberModel model=null;
		NumberEditor editor=null; 

		public JSpinnerLongExd() {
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
				    	// Reads the editor field when focus arrives, so it follows any editor
				    	// installed by a later setParam.
				    	editor.getTextField().requestFocusInWindow();
				    }
				}
			));		
			
		}

		public void setParam (long _start, long _min, long _max, long _step, String _format) {
			
			start = _start;
			min = _min;
			max = _max;
			step = _step;
			format = _format;

			
			// The boxed Long fields choose the Number-based constructor, keeping model values as
			// Long for getVarLongValue's cast; the constructor throws IllegalArgumentException
			// unless min <= start <= max.
			model = new SpinnerNumberModel (start, min, max, step);
			this.setModel(model);

			editor = new NumberEditor (this, format); 
			setEditor (editor);

			editor.getTextField ().setBackground(StdColorTxtEdEn.backgroundDefault);
			editor.getTextField ().setForeground(StdColorTxtEdEn.textDefult);
			editor.setBackground(StdColorTxtEdEn.backgroundDefault);
			editor.setForeground(StdColorTxtEdEn.textDefult);
			
			// Copies the spinner's focus successor onto the new editor and its text field, so the
			// focus order survives a rebuild.
			editor.setNextFocusableComponent(super.getNextFocusableComponent());	
			editor.getTextField().setNextFocusableComponent(super.getNextFocusableComponent());	
		}
		
		public void setPureParam (long _start, String _format) {
			setParam (_start, min, max, step, _format);
		}	
		
		/**
		 * Resets the value to the start stored by the last setParam, not the value currently
		 * shown; e.g. start 3 spun to 7 shows 3 again after this call.
		 */
		public void setPureParam (String _format) {
			setParam (start, min, max, step, _format);
		}	
		
		public void setPureParam (long _start, long _min, long _max) {
			setParam (_start, _min, _max, step, format);
		}	

		public long getVarLongValue () {
			// Returns 0 when the model has no value.
			return (getValue( ) != null ?((Long)(getValue( ))).longValue():0);
		}

		public void setVarLongValue (long val) {
			setValue( new Long (val));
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
