package com.al.ado;

/**
 * Kolumna tabeli DataTable: nazwa, klasa wartosci i dlugosc do wyswietlenia.
 */
public class DataColumn {
	String name = null;
	Class typ = Object.class;
	// Without a given display size nothing is cut (ResultSetOFL.getString).
	int displaySize = Integer.MAX_VALUE;
	DataTable table = null;

	public DataColumn(DataColumn column) {
		this(column.name, column.typ, column.displaySize);
	}

	public DataColumn(String _name) {
		name = _name;
	}

	public DataColumn(String _name, Class _typ) {
		this(_name);
		typ = _typ;
	}

	public DataColumn(String _name, Class _typ, int _displaySize) {
		this(_name, _typ);
		displaySize = _displaySize;
	}

	public String getName() {
		return name;
	}

	public void setName(String _name) {
		name = _name;
	}

	public Class getTyp() {
		return typ;
	}

	public void setTyp(Class _typ) {
		typ = _typ;
	}

	public int getDisplaySize() {
		return displaySize;
	}

	public String getDspName() {
		// No separate display label is kept: the label is the name.
		return name;
	}

	public DataTable getTable() {
		return table;
	}

	public void setTable(DataTable _table) {
		table = _table;
	}
}
