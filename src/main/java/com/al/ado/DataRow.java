/*
 * A row of DataCell objects sized to its table's column count when built. It is filled by position
 * from an array or another row, or by column name from a map. Columns with no source value get
 * null cells, and source values past the column count are dropped.
 */
package com.al.ado;

import java.util.ArrayList;
import java.util.HashMap;

public class DataRow extends ArrayList<DataCell> {
	private static final long serialVersionUID = 1L;
	DataTable table = null;

	public DataRow(Object[] row, DataTable _table) {
		table = _table;
		// The table must be non-null and already have its columns. With 3 columns, {1,2} gives
		// cells 1, 2, null, and {1,2,3,4} drops the 4.
		int csize = table.columns.size();
		int rsize = row.length;
		
		super.ensureCapacity(csize);
		for (int i = 0; i < csize; i++){
			super.add(new DataCell(i<rsize?row[i]:null)); 
		}		
	}
	
	public DataRow(HashMap<String, Object> tab, DataTable _table) {
		table = _table;
		super.ensureCapacity(table.columns.size());
		
		for (int i = 0; i< table.columns.size(); i++){
			DataColumn column = table.columns.get(i); 
			// The map lookup uses the exact column name, unlike getCell(String), which ignores
			// case; names missing from the map give null.
			super.add(new DataCell(tab.get(column.name)));
		}
	}
	
	public DataRow(DataRow row, DataTable _table) {
		table = _table;
		int csize = table.columns.size();
		int rsize = row.size();
		
		super.ensureCapacity(csize);
		for (int i = 0; i < csize; i++){
			// Each value goes into a new DataCell, so the two rows share no cell objects, though
			// they do share the values.
			super.add(new DataCell(i<rsize?row.getCellValue(i):null)); 
		}
	}
	
	public DataTable getTable(){
		return table;
	}
	
	public void setTable(DataTable _table){
		table = _table;		
	}
	
	

	/**
	 * Appends a cell holding null without touching the table's columns.
	 */
	void addCell() {
		super.add(new DataCell());
	}

	void addCell(int index) {
		super.add(index, new DataCell());
	}

	public DataCell getCell(int i) {
		return super.get(i);
	}

	public DataCell getCell(String name) {
		DataCell cell=null;
		// Returns null for an unknown column name.
		int i = table.getColumns().getColumnIndex(name);
		if (i>=0){
			cell = getCell(i);	
		}
		return cell;
	}

	public Object getCellValue(int i) {
		return getCell(i).getValue();
	}
	
}
