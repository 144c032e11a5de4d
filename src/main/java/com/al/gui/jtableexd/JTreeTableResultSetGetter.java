/*
 * Copies what a JTreeTableExd shows into a DataTable. getDataTable adds one DataColumn per visible
 * column, in view order, taking the name and class from the tree-table model. It then calls
 * retriveRows on the root, which walks the tree depth-first and adds one row per node before that
 * node's children. Each cell value goes through the per-column or Boolean text map, then the
 * formatter, then the optional conversion callback, in that order. The shorter constructors chain
 * to the widest one, which defaults dspSize to 32, nullableValue to false and the Boolean map to
 * getDefaultMap2String.
 */
package com.al.gui.jtableexd;

import com.al.ado.DataColumn;
import com.al.ado.DataTable;
import com.al.dbaccess.ResultSetOFL;
import com.al.utils.Com;
import com.al.utils.DataFormater;
import com.al.utils.IActionListinerExdRet;

import java.util.Enumeration;
import java.util.LinkedHashMap;

import org.jdesktop.swingx.treetable.TreeTableModel;

public class JTreeTableResultSetGetter {
	/**
	 * wciecie dodawane do pierwszej kolumny za kazdy poziom drzewa
	 */
	String appenderTreeLevel = "    ";
	
	JTreeTableExd jtable= null;
	int dspSize = 0;
	DataFormater formatter = null;
	boolean nullableValue = false;
	LinkedHashMap<Boolean, String> mapBoolean2String = null;
	/**
	 * Maps a model column index to a value-to-text map; a column with a map skips the Boolean
	 * mapping.
	 */
	LinkedHashMap<Integer, LinkedHashMap<Object, String>> mapColumn2String = null;
	/**
	 * Optional last step for each cell, called with the model index, the current value and the
	 * tree level.
	 */
	IActionListinerExdRet actionConvertOutputValue = null;

	public JTreeTableResultSetGetter(JTreeTableExd _table) {
		this(_table, new DataFormater(), 32, false, JTreeTableResultSetGetter.getDefaultMap2String());
	}
	
	public JTreeTableResultSetGetter(JTreeTableExd _table, int _dspSize) {
		this(_table, new DataFormater(), _dspSize, false, JTreeTableResultSetGetter.getDefaultMap2String());
	}
	
	public JTreeTableResultSetGetter(JTreeTableExd _table, DataFormater _formatter, int _dspSize, boolean _nullableValue) {
		this(_table, _formatter, _dspSize, _nullableValue, JTreeTableResultSetGetter.getDefaultMap2String());
	}
	
	public JTreeTableResultSetGetter(JTreeTableExd _table, DataFormater _formatter, int _dspSize, boolean _nullableValue, LinkedHashMap<Boolean, String> _mapBoolean2String) {
		this(_table, _formatter, _dspSize, _nullableValue, _mapBoolean2String, null);
	}
	
	public JTreeTableResultSetGetter(JTreeTableExd _table, DataFormater _formatter, int _dspSize, boolean _nullableValue, LinkedHashMap<Boolean, String> _mapBoolean2String, LinkedHashMap<Integer, LinkedHashMap<Object, String>> _mapColumn2String) {
		this(_table, _formatter, _dspSize, _nullableValue, _mapBoolean2String, _mapColumn2String, null);
	}
	
	public JTreeTableResultSetGetter(JTreeTableExd _table, DataFormater _formatter, int _dspSize, boolean _nullableValue, LinkedHashMap<Boolean, String> _mapBoolean2String, LinkedHashMap<Integer, LinkedHashMap<Object, String>> _mapColumn2String, IActionListinerExdRet _actionConvertOutputValue) {
		jtable = _table;
		dspSize = _dspSize;
		formatter = _formatter;
		nullableValue = _nullableValue;
		mapBoolean2String = _mapBoolean2String;
		mapColumn2String = _mapColumn2String;
		actionConvertOutputValue = _actionConvertOutputValue;
	}
	
	public void setAppenderTreeLevel(String appenderTreeLevel) {
		this.appenderTreeLevel = appenderTreeLevel;
	}

	public String getAppenderTreeLevel() {
		return appenderTreeLevel;
	}
	
	public ResultSetOFL getResultSetOFL() {
		return new ResultSetOFL(getDataTable());
	}

	/**
	 * The root itself is never added, only its descendants; level counts indentation steps, so
	 * with the default appender a node at level 2 gets an 8-space prefix in the tree column.
	 */
	public void retriveRows(DataTable table, DefaultTreeTableNodeExd root, int level) {
		String strLevelSignal = ""; 
		for(int i = 0; i<level; i++) {
			strLevelSignal+=appenderTreeLevel;
		}
		Enumeration e = root.children();
		while(e.hasMoreElements()) {
			DefaultTreeTableNodeExd ec = (DefaultTreeTableNodeExd)e.nextElement();
			// i is the view position and col the model index, so hidden or reordered columns
			// follow what the user sees, matching the column order from getDataTable.
			Object[] row = new Object[jtable.getJXTreeTable().getColumnModel().getColumnCount()];
			for(int i = 0; i<jtable.getJXTreeTable().getColumnModel().getColumnCount(); i++) {
				int col = jtable.getJXTreeTable().getColumnModel().getColumn(i).getModelIndex();
				// Model column 0 is the tree column, so it shows the indented node text instead of
				// getValueAt.
				Object obj = (col == 0? strLevelSignal+ec.toString() : ec.getValueAt(col));
				if(mapColumn2String!=null) {
					LinkedHashMap<Object, String> mp1 = mapColumn2String.get(col);
					if(mp1==null) {
						if(obj instanceof Boolean && mapBoolean2String!=null)
							obj= mapBoolean2String.get(obj);
					} else {
						// Values missing from the column map come back from get as null, so
						// unmapped values become null here.
						obj = mp1.get(obj);
					}
				} else if(obj instanceof Boolean && mapBoolean2String!=null)
					obj= mapBoolean2String.get(obj);
				// nullableValue picks formatValueToString; otherwise the NNS variant is used.
				if(formatter!=null)
					obj= nullableValue?formatter.formatValueToString(obj):formatter.formatValueToStringNNS(obj);
				if(actionConvertOutputValue!=null) {
					obj = actionConvertOutputValue.actionPerformed(col, obj, level);
				}
				row[i]=obj;
			}
			// Adding the row before recursing gives pre-order: parent A with child B, then sibling
			// C, yields rows A, B, C.
			table.addRow(row);
			retriveRows(table, ec, level+1);
		}
	}

	/**
	 * Wyciąga dane z kolumn i zapisuje je w tabeli dwuwymiarowej
	 */
	public DataTable getDataTable() {
		DataTable table = new DataTable();
		TreeTableModel model = jtable.getJXTreeTable().getTreeTableModel();
		// Columns are created in view order so they line up with the row arrays built in
		// retriveRows.
		for(int j = 0; j<jtable.getJXTreeTable().getColumnModel().getColumnCount(); j++) {
			  int modelIndex = jtable.getJXTreeTable().getColumnModel().getColumn(j).getModelIndex();
			  DataColumn col = new DataColumn(model.getColumnName(modelIndex), model.getColumnClass(modelIndex), dspSize);
			  table.getColumns().add(col);
		}
		DefaultTreeTableNodeExd root = jtable.getRoot();
		retriveRows(table, root, 0);
	     return table;
	}

	/**
	 * Each call returns a new map, so callers that change it do not affect other getters.
	 */
	public static LinkedHashMap<Boolean, String> getDefaultMap2String() {
		LinkedHashMap<Boolean, String> map = new LinkedHashMap<Boolean, String>();
		map.put(true, Com.tak);
		map.put(false, Com.nie);
		return map;
	}
	
}
