package com.al.gui.jtableexd;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer laid over the table's previous default one (which still draws the look and the
 * sort arrow); it centres the titles.
 */
public class JTableHeaderRendDef implements TableCellRenderer
{
	JTable				table		= null;
	TableCellRenderer	previous	= null;

	public JTableHeaderRendDef(JTable _table, TableCellRenderer _previous)
	{
		table = _table;
		previous = _previous;
	}

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component c = previous.getTableCellRendererComponent(t != null ? t : table, value, isSelected, hasFocus, row, column);
		if (c instanceof JLabel)
			((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
		return c;
	}
}
