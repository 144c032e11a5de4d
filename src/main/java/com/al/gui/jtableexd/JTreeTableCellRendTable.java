/*
 * Renders table cells with a small set of shared components: a centred check box for Boolean
 * values, a label carrying formatter text for everything else, and a progress bar offered through
 * a separate method. The inherited DefaultTableCellRenderer runs first only so its
 * selection-dependent background can be copied onto the component actually returned. Because one
 * instance of each component serves every cell, each call resets the state it reads. The getters
 * hand out those same instances for further styling.
 */
package com.al.gui.jtableexd;

import com.al.gui.base.StdColorTxtEdEn;
import com.al.utils.DataFormater;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class JTreeTableCellRendTable extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	
	/**
	 * One shared border with a 3-pixel inset on each side, applied to the label on each call.
	 */
	public static final Border EMPTYBORDER = new EmptyBorder( 3, 3, 3, 3 );
	

	
	// nastawy
	
	protected DataFormater formater = new DataFormater();
	
	
	protected Color colorUnSelected = new Color (240,240,240);
	protected Color colorUnSelected2 = StdColorTxtEdEn.backgroundDefault;
	protected Color colorSelected = new Color (173,194,228);
	
	
	// referencje
	
	protected JCheckBox check = new JCheckBox ();
	
	protected JLabel label = new JLabel ();
	protected JProgressBar prog = new JProgressBar();
	
	protected boolean modifyAlignment = true;
	



	
	
	/**
	 * The progress bar's range is fixed to 0–100 here, and nothing else in this class changes it.
	 */
	public JTreeTableCellRendTable(){
		
		// ustawienia domyslne
		
		prog.setOpaque(true);
		prog.setMinimum(0);
		prog.setMaximum(100);
		prog.setStringPainted(true);
	
		
		check.setOpaque(true);
		check.setHorizontalAlignment(SwingConstants.CENTER);
		
		label.setHorizontalAlignment(SwingConstants.LEFT );
		label.setForeground(new Color (40,40,40));
		label.setFont(new Font (null, Font.PLAIN, 11));
		label.setOpaque(true);

	}

	
	//*************************
	// TABLE CELL RENDERER
	//*************************
	

    @Override
	public Component getTableCellRendererComponent(JTable table,
            Object val, boolean isSelected, boolean hasFocus, int row, int column){

    	// Every cell goes to the standard-type path; the progress bar is used only by callers that
    	// invoke getDefaultCellRendererProgress themselves.
    	return getDefaultCellRendererStdTypes (table, val, isSelected, hasFocus, row, column);
    }

    //*************************
    // WIDMOKI KOMORKI ZNORMALIZOWANE
    //  - Boolean
    //  - Number
    //  - pozostale przez formater
    //*************************
    
    
    
    public Component getDefaultCellRendererStdTypes (JTable table,
    		Object val, boolean isSelected, boolean hasFocus, int row, int column){
    	
    	// Called for its side effect: it sets this renderer's own background from the selection
    	// state, which the following lines copy onto the check box or the label.
    	super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column); 
    		
		
		if (val instanceof Boolean){
    		
    		// The check box is reused for every Boolean cell, so both its state and its background
    		// are reset on each call.
    		check.setSelected((boolean)val);
			check.setBackground(getBackground());
    		
    		return check;
    	}
		
    	label.setBackground(getBackground());
		label.setBorder(EMPTYBORDER);
			
		// With modifyAlignment false, the label keeps whatever alignment it had last, which is
		// LEFT from the constructor unless changed through getLabel.
		if (modifyAlignment){
		
			if (val instanceof Number)
				label.setHorizontalAlignment(SwingConstants.RIGHT );
			else 
				label.setHorizontalAlignment(SwingConstants.LEFT );
		}
    		
		// Null yields empty text without reaching the formatter. Since null is not a Number, it is
		// also aligned left.
		label.setText(val!=null?formater.formatValueToString(val):"") ;
			
			
			return label;
			
    }
    
    
    
    public Component getDefaultCellRendererProgress (JTable table,
    		Object val, boolean isSelected, boolean hasFocus, int row, int column){
    	
		// JProgressBar keeps the value inside its 0–100 range, so 150 shows as 100, 42.7 shows as
		// 42 after intValue, and a non-number shows 0.
		prog.setValue (val instanceof Number?((Number)val).intValue():0);
		
		return prog;
    }
    
    
    
    //*************************
    // GETTERS SETTERS
    //*************************
    
    
	public JCheckBox getCheck() {
		return check;
	}
	
	
	public JLabel getLabel() {
		return label;
	}
	
	public Color getColorSelected() {
		return colorSelected;
	}
	
	public Color getColorUnSelected() {
		return colorUnSelected;
	}

	public Color getColorUnSelected2() {
		return colorUnSelected2;
	}




	public DataFormater getFormater() {
		return formater;
	}

	public boolean isModifyAlignment() {
		return modifyAlignment;
	}

	
	public JProgressBar getProg() {
		return prog;
	}
	
	
	public void setColorSelected(Color colorSelected) {
		this.colorSelected = colorSelected;
	}
	
	public void setColorUnSelected(Color colorUnSelected) {
		this.colorUnSelected = colorUnSelected;
	}
	

	public void setColorUnSelected2(Color colorUnSelected2) {
		this.colorUnSelected2 = colorUnSelected2;
	}
	
	
	

	public void setFormater(DataFormater formater) {
		this.formater = formater;
	}
	
	
	public void setModifyAlignment(boolean modifyAlignment) {
		this.modifyAlignment = modifyAlignment;
	}
	
}
