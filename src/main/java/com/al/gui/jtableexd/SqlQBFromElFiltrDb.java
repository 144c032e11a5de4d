/*
 * Builds the text of a SQL WHERE condition, without the WHERE keyword, from a list of
 * ElementFiltrTable filters. For each filter, its index is looked up in two maps to get the
 * database column name and an optional table prefix. The filter's data type, and for numbers and
 * dates its operator, choose the comparison, and the values are written out through SqlQuery
 * helpers. Conditions are joined with AND, and the trailing separator is cut off. The filter list
 * and the maps are set through the setters before getWhereKlauzura is called.
 */
package com.al.gui.jtableexd;

import com.al.dbaccess.SqlQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class SqlQBFromElFiltrDb {
	ArrayList<ElementFiltrTable> listFiltr = new ArrayList<ElementFiltrTable>();
	// indeks kolumny modelu tabeli -> nazwa kolumny w bazie
	LinkedHashMap<Integer, String> modelJTableToDbColName = new LinkedHashMap<Integer, String>();
	/**
	 * Model column index to database table name; an index with no entry leaves the column
	 * unqualified.
	 */
	LinkedHashMap<Integer, String> modelJTableToDbTableName = new LinkedHashMap<Integer, String>();

	
	public String getWhereKlauzura() {
		String where = "";
		for(ElementFiltrTable e : listFiltr) {
			String colName = modelJTableToDbColName.get(e.getIndex()); 
			String table = modelJTableToDbTableName.get(e.getIndex());
			// For example, table "t" and column "name" give "t.name"; with no table entry it is
			// just "name".
			String colPP = ((table!=null?table+".":"")+colName); // pełna nazwa kolumny
			String part = "";
			if(e.getTypdanych() == ElementFiltrTable.TYPDANYCH.STRING) {
				// LIKE is used when the filter asks for it, or when the auto flag is on and the
				// value list has at least sizeToAutoUseIncludeInsteadListEqual entries. For
				// example, with a threshold of 10 and 12 values, the condition becomes LIKE with
				// the value wrapped in % on both sides.
				if(e.useIncludeInsteadListEquals || (e.useIncludeWhenListEqualHuge && e.valueLists != null && e.valueLists.size()>=e.sizeToAutoUseIncludeInsteadListEqual)) {
					if(e.getValueLeftEqual()!=null) {
						String q = colPP + " LIKE "+SqlQuery.getSqlStringForString("%"+e.getValueLeftEqual().toString()+"%")+" ";
						part+=q+" AND ";
					}
				} else {
					if(e.getValueLeftEqual()!=null) {
						String q = colPP + " = "+SqlQuery.getSqlStringForString(e.getValueLeftEqual().toString())+" ";
						part+=q+" AND ";
					}
				}
			} else if(e.getTypdanych() == ElementFiltrTable.TYPDANYCH.BOOLEAN) {
				// A non-Boolean value is ignored, so no condition is added for this filter.
				if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Boolean) {
					String q = colPP +" = "+SqlQuery.getSqlStringForIntBoolean((Boolean)e.getValueLeftEqual());
					part+=q+" AND ";
				}
			} else if(e.getTypdanych() == ElementFiltrTable.TYPDANYCH.NUMBER
					|| e.getTypdanych() == ElementFiltrTable.TYPDANYCH.DATE) {
				// The value must be a Number or a Date; any other type, or null, adds no condition
				// under any operator.
				switch(e.getOperator()) {
					case LESS: 
						if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Number) {
							Number value = (Number)e.getValueLeftEqual();
							String q = colPP + " < "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} else if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Date) {
							Date value = (Date)e.getValueLeftEqual();
							String q = colPP + " < "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} break;
					case GREAT:
						if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Number) {
							Number value = (Number)e.getValueLeftEqual();
							String q = colPP + " > "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} else if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Date) {
							Date value = (Date)e.getValueLeftEqual();
							String q = colPP + " > "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} break;
					case EQUAL: 
						if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Number) {
							Number value = (Number)e.getValueLeftEqual();
							String q = colPP + " = "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} else if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Date) {
							Date value = (Date)e.getValueLeftEqual();
							String q = colPP + " = "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} break;
					case NOT_EQUAL:
						if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Number) {
							Number value = (Number)e.getValueLeftEqual();
							String q = colPP + " <> "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} else if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Date) {
							Date value = (Date)e.getValueLeftEqual();
							String q = colPP + " <> "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} break;
					// BETWEEN uses strict bounds on both sides: left 5 and right 10 give "col > 5
					// AND col < 10". If one side is missing, only the other condition is added.
					case BETWEEN:
						if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Number) {
							Number value = (Number)e.getValueLeftEqual();
							String q = colPP + " > "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} else if(e.getValueLeftEqual()!=null && e.getValueLeftEqual() instanceof Date) {
							Date value = (Date)e.getValueLeftEqual();
							String q = colPP + " > "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						}
						if(e.getValueRight()!=null && e.getValueRight() instanceof Number) {
							Number value = (Number)e.getValueRight();
							String q = colPP + " < "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						} else if(e.getValueRight()!=null && e.getValueRight() instanceof Date) {
							Date value = (Date)e.getValueRight();
							String q = colPP + " < "+SqlQuery.getSqlStringForObject(value);
							part+=q+" AND ";
						}
						break;
					// Operators not listed here add nothing.
					default:
						break;
				}
			}
			where += part;
		}
		// Every condition ends with " AND ", so cutting at the last occurrence removes only the
		// trailing separator. An empty filter list returns "".
		if(where.lastIndexOf(" AND ")>=0)
			where = where.substring(0,where.lastIndexOf(" AND "));
		return where;
	}

	/**
	 * Returns the list object itself, so changes made through it affect later calls.
	 */
	public ArrayList getListFiltr() {
		return listFiltr;
	}

	public LinkedHashMap<Integer, String> getModelJTableToDbTableName() {
		return modelJTableToDbTableName;
	}

	public LinkedHashMap<Integer, String> getModelJTableToDbColName() {
		return modelJTableToDbColName;
	}

	/**
	 * Replaces the whole column-name map; it pairs with the table-name map by model index.
	 */
	public void setModelJTableToDbTableColIndex(
			LinkedHashMap<Integer, String> modelToTableCol) {
		this.modelJTableToDbColName = modelToTableCol;
	}

	public void setListFiltr(ArrayList<ElementFiltrTable> listFiltr) {
		this.listFiltr = listFiltr;
	}

	public void setModelJTableToDbTableName(
			LinkedHashMap<Integer, String> colNameToTableName) {
		this.modelJTableToDbTableName = colNameToTableName;
	}

}
