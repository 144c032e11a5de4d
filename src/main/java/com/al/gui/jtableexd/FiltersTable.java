/*
 * Keeps one ElementFiltrTable per filterable column, keyed by model column index, and merges their
 * filters into one RowFilter. setupElementsFromModel must run first, because every per-column
 * setter looks the key up and does nothing when it is absent. updateValueListFromModel then scans
 * the model to refill each column's value list and, unless the type is locked, to guess its data
 * type. getRowFilter ANDs the columns' filters while the table is enabled.
 */
package com.al.gui.jtableexd;

import com.al.utils.IActionListinerExdRet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

public class FiltersTable implements Serializable {
	
	private static final long serialVersionUID = 1L;
	LinkedHashMap<Integer, ElementFiltrTable> elementList = new LinkedHashMap<Integer, ElementFiltrTable>();
	boolean enabled = false;

	public void setExternalListForElement(int name,LinkedHashMap<Object,Object> valueLists) {
		if(elementList.get(name)!=null) {
			if(valueLists!=null) {
			elementList.get(name).valueLists=valueLists;
			elementList.get(name).useExternalList = true;
			}else {
				elementList.get(name).useExternalList = false;	
			}
		}
	}
	
	public void setUseIncludeInsteadListEquals(int name,boolean useInclude) {
		if(elementList.get(name)!=null) {
			elementList.get(name).useIncludeInsteadListEquals =useInclude;
		}
		
	}
	
	public void setUseIncludeWhenListEqualHuge(int name,boolean useInclude) {
		if(elementList.get(name)!=null) {
			elementList.get(name).useIncludeWhenListEqualHuge=useInclude;
		}
		
	}
	public void setSizeToAutoUseIncludeInsteadListEqual(int name,int size) {
		if(elementList.get(name)!=null) {
			elementList.get(name).sizeToAutoUseIncludeInsteadListEqual=size;
		}	
	}


	/**
	 * A non-null type is applied and locked against guessing; null only unlocks, leaving the
	 * current type until the next update resets it to STRING.
	 */
	public void setTypDanych(int name,com.al.gui.jtableexd.ElementFiltrTable.TYPDANYCH typdanych) {
		if(elementList.get(name)!=null) {
			if(typdanych!=null) {
				elementList.get(name).typdanych=typdanych;
				elementList.get(name).lockTypDanych = true;
			}else {
				elementList.get(name).lockTypDanych = false;
			}
		
		}
	}
	
	public void setActionToReturnValueListExternalSource(int name,IActionListinerExdRet action ) {
		if(elementList.get(name)!=null) {
			if(action!=null) {
				elementList.get(name).useExternalList = true;
				elementList.get(name).actionToReturnValueListExternalSource=action;
			}else {
				elementList.get(name).useExternalList = false;
			}
		}
	}
	
	/**
	 * Copies the enabled flag and, for columns keyed in both tables only, the active flag,
	 * operator and bounds; this table keeps its own column set, types and value lists.
	 */
	public void setElementsFromFiltersTableWithVerify(FiltersTable fil) {
		if (fil != null) {
			enabled = fil.enabled;
			for (Integer k : elementList.keySet()) {
				ElementFiltrTable element1 = elementList.get(k);
				ElementFiltrTable element2 = fil.elementList.get(k);
				if (element2 != null) {
					element1.isActive = element2.isActive;
					element1.operator = element2.operator;
					element1.valueLeftEqual = element2.valueLeftEqual;
					element1.valueRight = element2.valueRight;
				}
			}
		}
	}

	/**
	 * Rebuilds the map from scratch, so earlier settings are lost; for a JTableModelPOJO, columns
	 * its mapping reports as not filtrable get no element and are never filtered.
	 */
	public void setupElementsFromModel(TableModel model) {
		elementList.clear();
		for (int i = 0; i < model.getColumnCount(); i++) {
			boolean filtrable = true;
			if (model instanceof JTableModelPOJO) {
				filtrable = ((JTableModelPOJO) model).getIMapModelPOJO().isColumnFiltrable(i);
			}
			if (filtrable) {
				elementList.put(i, new ElementFiltrTable());
				ElementFiltrTable element = elementList.get(i);
				element.columnName = model.getColumnName(i);
				element.index = i;
				element.typdanych = ElementFiltrTable.TYPDANYCH.STRING;
			}

		}
	}

	public void updateValueListFromModel(TableModel model) {

		for (int i = 0; i < model.getColumnCount(); i++) {

			ElementFiltrTable element = elementList.get(i);
			if (element != null) {
				if (!element.useExternalList) {
					element.valueLists.clear();
				}
				// Guessing starts at STRING, and each non-null Number, Date or Boolean cell
				// overwrites it, so the last such cell wins: cells 1, "x", null end as NUMBER, and
				// a Date followed by 5 also ends as NUMBER.
				if(!element.lockTypDanych) {
					element.typdanych = ElementFiltrTable.TYPDANYCH.STRING;
				}
				for (int j = 0; j < model.getRowCount(); j++) {
					Object value = model.getValueAt(j, i);
					if (value != null) {
						if(!element.lockTypDanych) {
							if (value instanceof Number) {
								element.typdanych = ElementFiltrTable.TYPDANYCH.NUMBER;
							} else if (value instanceof Date) {
								element.typdanych = ElementFiltrTable.TYPDANYCH.DATE;
							} else if (value instanceof Boolean) {
								element.typdanych = ElementFiltrTable.TYPDANYCH.BOOLEAN;
							} 
						}

						// Keys are the toString text, so repeats collapse: an Integer 1 and a
						// String "1" share one entry, and the later value replaces the earlier.
						if ((!element.useExternalList) && (!element.useIncludeInsteadListEquals))
							element.valueLists.put(value.toString(), value);
					}

				}
				// The external source is called with the model column index and its map replaces
				// the list; a null answer keeps the current one.
				if (element.useExternalList) {
					if (element.actionToReturnValueListExternalSource != null) {
						LinkedHashMap<Object, Object> externalList = (LinkedHashMap<Object, Object>) element.actionToReturnValueListExternalSource
								.actionPerformed(element.index);
						if (externalList != null)
							element.valueLists = externalList;
					}
				}

			}

		}
	}
	
	public void clearFiltr() {
		for(Integer k: elementList.keySet()) {
			elementList.get(k).isActive = false;
		}
	}
	
	/**
	 * Returns the elements whose getRowFilter is non-null, in column order; the list is empty when
	 * the table is disabled.
	 */
	public ArrayList<ElementFiltrTable> getElementFiltrTableListToFiltr(){
		ArrayList<ElementFiltrTable> filter = new ArrayList<ElementFiltrTable>();
		if(enabled) {
			for(Integer k: elementList.keySet()) {
				RowFilter subfl=elementList.get(k).getRowFilter();
				if(subfl!=null) {
					
					filter.add(elementList.get(k));
				}
			}
			return filter;
		}else {
			return filter;
		}
		
	}

	/**
	 * Returns null when disabled or when no column yields a filter; otherwise a row is shown only
	 * if every column filter passes.
	 */
	public RowFilter getRowFilter() {
		RowFilter filter = null;
		if(enabled) {
			ArrayList<RowFilter<Object, Object>> ands = new ArrayList<RowFilter<Object, Object>>();
			for(Integer k: elementList.keySet()) {
				RowFilter subfl=elementList.get(k).getRowFilter();
				if(subfl!=null) {
					ands.add(subfl);
				}
			}
			if(ands.size()>=1)
			filter=RowFilter.andFilter(ands);
			return filter;
		}else {
			return filter;
		}

	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public ArrayList<ElementFiltrTable> getElementListAsArray(){
		ArrayList<ElementFiltrTable> filter = new ArrayList<ElementFiltrTable>();
			for(Integer k: elementList.keySet()) {
				filter.add(elementList.get(k));
			}
			return filter;
	
	}

	public LinkedHashMap<Integer, ElementFiltrTable> getElementList() {
		return elementList;
	}
	
	

}
