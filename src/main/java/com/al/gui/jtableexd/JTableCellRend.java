/*
 * Swing renderer that draws table cells with one shared label, check box or progress bar,
 * colouring the background by row parity or by selection. getTableCellRendererComponent unwraps a
 * DataCell to its value and passes the value to getDefaultCellRendererStdTypes, which picks the
 * component: a Boolean goes to the check box, and anything else becomes label text produced by the
 * DataFormater. The same component instances are returned for every cell, so each call must set
 * text, background and alignment again, or values from the previous cell would show.
 * getDefaultCellRendererProgress is a separate entry point that nothing in this class calls.
 */
package com.al.gui.jtableexd;

import com.al.ado.DataCell;
import com.al.gui.base.StdColorTxtEdEn;
import com.al.utils.DataFormater;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class JTableCellRend extends DefaultTableCellRenderer
{
	private static final long	serialVersionUID	= 1L;
	protected JLabel			label				= new JLabel();
	protected JCheckBox			check				= new JCheckBox();
	protected JProgressBar		prog				= new JProgressBar();
	protected DataFormater		formater			= new DataFormater();
	
	/**
	 * Even rows (0, 2, ...) use this colour and odd rows use colorUnSelected2, while a selected
	 * row uses colorSelected instead: row 3 unselected gets colorUnSelected2, and row 4 selected
	 * gets colorSelected.
	 */
	protected Color				colorUnSelected		= new Color(240, 240, 240);
	protected Color				colorUnSelected2	= StdColorTxtEdEn.backgroundDefault;
	protected Color				colorSelected		= new Color(173, 194, 228);
	/**
	 * When true, every label render resets the alignment: right for Number values, left for
	 * everything else. When false, the label keeps whatever alignment it last had, starting with
	 * the LEFT set in the constructor.
	 */
	protected boolean			modifyAlignment		= true;
	
	public JTableCellRend()
	{
		prog.setOpaque(true);
		prog.setMinimum(0);
		// With the range 0..100, the painted string shows the value as a percentage of this range.
		prog.setMaximum(100);
		prog.setStringPainted((true));
		check.setOpaque(true);
		check.setHorizontalAlignment(SwingConstants.CENTER);
		label.setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setForeground(new Color(40, 40, 40));
		label.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		label.setFont(new Font(null, Font.PLAIN, 11));
		
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object val, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Only one level is unwrapped, and the DataCell's value is rendered as if it had been
		// passed in directly.
		if (val instanceof DataCell)
		{
			DataCell cell = (DataCell) val;
			return getDefaultCellRendererStdTypes(table, cell.getValue(), isSelected, hasFocus, row, column);
		}else
			return getDefaultCellRendererStdTypes(table, val, isSelected, hasFocus, row, column);
	}
	
	public Component getDefaultCellRendererStdTypes(JTable table, Object val, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Color col = (row % 2 == 0) ? colorUnSelected : colorUnSelected2;
		
		if (isSelected)
		{
			col = colorSelected;
		}
		
		if (val instanceof Boolean)
		{
			// A Boolean returns here, before alignment and formatting, so modifyAlignment and the
			// formater never touch check box cells.
			check.setSelected((Boolean) val);
			check.setBackground(col);
			return check;
		}
		
		if (modifyAlignment)
		{
			if (val instanceof Number)
			{
				label.setHorizontalAlignment(SwingConstants.RIGHT);
			}else
				label.setHorizontalAlignment(JLabel.LEFT);
		}
		
		// A null value gives an empty label instead of being passed to the formater.
		label.setText(val != null ? formater.formatValueToString(val) : "");
		label.setBackground(col);
		return label;
	}
	
	public Component getDefaultCellRendererProgress(JTable table, Object val, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// intValue truncates, so 42.9 shows as 42, and any non-Number value, null included, shows
		// as 0. The default bounded model clamps a value of 150 to 100.
		prog.setValue((val instanceof Number) ? (((Number) val).intValue()) : 0);
		return prog;
	}
	
	public JCheckBox getCheck()
	{
		return check;
	}
	
	public Color getColorSelected()
	{
		return colorSelected;
	}
	
	public Color getColorUnSelected()
	{
		return colorUnSelected;
	}
	
	public Color getColorUnSelected2()
	{
		return colorUnSelected2;
	}
	
	public DataFormater getFormater()
	{
		return formater;
	}
	
	/**
	 * Returns the live label, so a font or border set through it applies to every later text cell.
	 */
	public JLabel getLabel()
	{
		return label;
	}
	
	public boolean isModifyAlignment()
	{
		return modifyAlignment;
	}
	
	public JProgressBar getProg()
	{
		return prog;
	}
	
	public void setColorSelected(Color colorSelected)
	{
		this.colorSelected = colorSelected;
	}
	
	public void setColorUnSelected(Color colorUnSelected)
	{
		this.colorUnSelected = colorUnSelected;
	}
	
	public void setColorUnSelected2(Color colorUnSelected2)
	{
		this.colorUnSelected2 = colorUnSelected2;
	}
	
	public void setFormater(DataFormater formater)
	{
		this.formater = formater;
	}
	
	public void setModifyAlignment(boolean modifyAlignment)
	{
		this.modifyAlignment = modifyAlignment;
	}
	
}
