/*
 * An ordered list of DataColumn objects tied to one DataTable. Both add methods set the column's
 * table to this collection's table before inserting it. The addColumn overloads insert a new
 * DataColumn built from their arguments rather than the object passed in. Name lookups ignore case
 * and return the first match.
 */
package com.al.ado;

import java.util.ArrayList;

public class DataColumnCollection extends ArrayList<DataColumn>{
	private static final long serialVersionUID = 1L;
	DataTable table = null;
	
	public DataColumnCollection(DataTable _table) {
		super();
		table = _table;
	}

	/**
	 * colCount is only the initial capacity: the collection still starts empty.
	 */
	public DataColumnCollection(DataTable _table, int colCount) {
		super(colCount);
		table = _table;
	}
	
	/**
	 * @return the table
	 */
	public DataTable getTable() {
		return table;
	}	
	
	/**
	 * Sets the table on every column of the collection.
	 * @param _table the table to set
	 */
	public void setTable(DataTable _table) {
		// This collection's own table field is updated along with every column.
		table = _table;
		for (int i=0;i<super.size(); i++){
			getColumn(i).setTable(_table);
		}
	}

	public DataColumn getColumn(int i){
		return super.get(i);
	}
	
	/**
	 * Returns null when no column has that name.
	 */
	public DataColumn getColumn(String name) {
		DataColumn collumn = null;
		int  i = getColumnIndex(name);
		if (i >=0){
			collumn = getColumn(i);
		}
		
		return collumn;
	}

	public int getColumnIndex(String name){
		int i = 0;
		for (i=0; i< size(); i++){
			// With duplicate names that differ only in case, the earliest column wins.
			if (getColumn(i).getName().equalsIgnoreCase(name)){
				return i;
			}
		}
		return -1;
	}
		
	public void addColumn(DataColumn column) {
		// The caller's column object is not inserted itself, so later changes to it do not reach
		// this collection.
		add(new DataColumn(column));
	}
	
	public void addColumn(String name) {
		add(new DataColumn(name));
	}
	
	public void addColumn(String name, Class klasa) {
		add(new DataColumn(name, klasa));		
	}

	public void addColumn(String name, Class klasa, int displaySize) {
		add(new DataColumn(name, klasa, displaySize));		
	}

	
	public void addColumn(int index,DataColumn column) {
		add( index, new DataColumn(column));
	}
	
	public void addColumn(int index,String name) {
		add(index, new DataColumn(name));
	}
	
	public void addColumn(int index,String name, Class klasa) {
		add(index,new DataColumn(name, klasa));		
	}

	public void addColumn(int index,String name, Class klasa, int displaySize) {
		add(index,new DataColumn(name, klasa, displaySize));		
	}
	
	/**
	 * Table assignment happens here, so every addColumn overload also ends up with the column tied
	 * to this table.
	 */
	public void add(int index, DataColumn col) {
		col.setTable(table);
		super.add(index, col);
	}
	
	public boolean add(DataColumn col) {
		col.setTable(table);
		return super.add(col);
	}
	

}
