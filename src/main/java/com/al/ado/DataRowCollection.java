/*
 * An ordered list of DataRow objects tied to one DataTable. The addRow overloads build a new
 * DataRow shaped to this collection's table from an array, a map or an existing row. add inserts
 * the given row itself and points it at this table.
 */
package com.al.ado;

import java.util.ArrayList;
import java.util.HashMap;

public class DataRowCollection extends ArrayList<DataRow> {
	private static final long serialVersionUID = 1L;
	DataTable table = null;
	
	public DataRowCollection(DataTable _table) {
		super();
		table = _table;
	}
	
	/**
	 * rowCount is only the initial capacity: the collection still starts empty.
	 */
	public DataRowCollection(DataTable _table, int rowCount) {
		super(rowCount);
		table = _table;
	}
	
	/**
	 * @return the table
	 */
	public DataTable getTable() {
		return table;
	}	
	
	/**
	 * @param _table the table to set
	 */
	public void setTable(DataTable _table) {
		table = _table;
		
		// Rows already present are re-pointed too, so each row keeps reporting the same table as
		// its collection.
		for (int i=0;i<super.size(); i++){
			getRow(i).setTable(_table);
		}
	}
	
	public DataRow getRow(int i){
		return super.get(i);
	}

	public boolean addRow( Object[] tab){
		return this.add(new DataRow(tab,table));
	}

	public boolean addRow(HashMap<String, Object> tab) {
		return this.add(new DataRow(tab,table));
	}
	
	public void addRow(int i, Object[] tab){
		add(i,new DataRow(tab,table));
	}

	public void addRow(int i, HashMap<String, Object> tab) {
		add(i, new DataRow(tab,table));
	}	
	
	public boolean addRow(DataRow row){
		// Copies the row, so the source row keeps its own cells and stays tied to its own table.
		return this.add(new DataRow(row, table));
	}

	public void addRow(int i, DataRow row) {
		add(i, new DataRow(row, table));
	}	
	
	
	public boolean add(DataRow row){
		// Reassigns the table of the inserted object itself; its cell count is not adjusted to
		// this table's columns.
		row.setTable(table);
		return super.add(row);
	}
	
	public void add(int index, DataRow row){
		row.setTable(table);
		super.add(index, row);
	}
}
