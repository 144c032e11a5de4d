/*
 * Both public methods delegate to autoResize, which measures each column through the same
 * renderers the table paints with, so widths follow fonts and formatting.
 */
package com.al.gui.jtableexd;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets the preferred widths of a table's columns from the preferred widths of their header and
 * (full) of every shown cell.
 */
public class AutofitTableColumns
{
	static final int	MARGIN	= 10;

	public static void autoResizeTableFull(JTable table)
	{
		autoResize(table, true);
	}

	public static void autoResizeTableOnlyHeader(JTable table)
	{
		autoResize(table, false);
	}

	static void autoResize(JTable table, boolean cells)
	{
		for (int col = 0; col < table.getColumnCount(); col++)
		{
			TableColumn column = table.getColumnModel().getColumn(col);
			TableCellRenderer hr = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
			// Row -1 marks the header cell; its width is the starting minimum, so the preferred
			// width never falls below the title plus MARGIN.
			int width = hr.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col).getPreferredSize().width;
			for (int row = 0; cells && row < table.getRowCount(); row++)
			{
				Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
				width = Math.max(width, c.getPreferredSize().width);
			}
			// Example: header 40 and widest cell 75 give a preferred width of 85.
			column.setPreferredWidth(width + MARGIN);
		}
	}
}
