/*
 * Read-only table model that shows a list of objects, one element per row. An IMapModelPOJO
 * supplies the column count, the column names and each cell's value from the row object. The
 * default mapper reports zero columns, so nothing shows until setIMapModelPOJO installs a real
 * one. Edits are refused, and setValueAt ignores them.
 */
package com.al.gui.jtableexd;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class JTableModelPOJO extends AbstractTableModel
{

	private static final long	serialVersionUID	= 1L;

	ArrayList					datasource			= new ArrayList<Object>();

	IMapModelPOJO				iMapModelPOJO		= new IMapModelPOJO()
														{

															@Override
															public String getColumnName(int col)
															{
																return "";
															}

															@Override
															public int getColumnCount()
															{
																return 0;
															}

															@Override
															public Object getValueAt(Object object, int col)
															{
																return "";
															}

															@Override
															public boolean isColumnFiltrable(int col)
															{
																return true;
															}

														};

	public ArrayList getDataSource()
	{
		return datasource;
	}

	/**
	 * Replaces the list without firing any table event, so a displayed table refreshes only after
	 * a fire method inherited from AbstractTableModel is called.
	 */
	public void setDataSource(ArrayList data)
	{
		datasource = data;
	}

	/**
	 * @return the iMapModelPOJO
	 */
	public IMapModelPOJO getIMapModelPOJO()
	{
		return iMapModelPOJO;
	}

	/**
	 * @param iMapModelPOJO
	 *            the iMapModelPOJO to set
	 */
	public void setIMapModelPOJO(IMapModelPOJO iMapModelPOJO)
	{
		this.iMapModelPOJO = iMapModelPOJO;
	}

	@Override
	public String getColumnName(int col)
	{
		return iMapModelPOJO.getColumnName(col);
	}

	@Override
	public int getColumnCount()
	{
		return iMapModelPOJO.getColumnCount();
	}

	@Override
	public int getRowCount()
	{
		return datasource.size();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		// The row index goes straight to the list, so a row beyond its size throws
		// IndexOutOfBoundsException.
		return iMapModelPOJO.getValueAt(datasource.get(row), col);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{

	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

}
