package com.al.gui.jtableexd;

import com.al.ado.DataColumn;
import com.al.ado.DataTable;

import javax.swing.table.AbstractTableModel;

/**
 * A read-only model over a DataTable, as JTableModelPOJO is over a list: one row per DataRow,
 * columns named by their display names and typed by their column classes.
 */
public class JTableModelDataView extends AbstractTableModel
{
	private static final long	serialVersionUID	= 1L;

	DataTable					dataTable			= new DataTable();

	public DataTable getDataTable()
	{
		return dataTable;
	}

	/**
	 * Kept by reference, no event is fired: the table is told by dataBindStrukture / dataBind.
	 */
	public void setDataTable(DataTable data)
	{
		dataTable = data;
	}

	@Override
	public String getColumnName(int col)
	{
		return dataTable.getColumns().get(col).getDspName();
	}

	@Override
	public Class<?> getColumnClass(int col)
	{
		DataColumn c = dataTable.getColumns().get(col);
		return c.getTyp() != null ? c.getTyp() : Object.class;
	}

	@Override
	public int getColumnCount()
	{
		return dataTable.getColumns().size();
	}

	@Override
	public int getRowCount()
	{
		return dataTable.getRowsSize();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return dataTable.getRow(row).getCellValue(col);
	}
}
