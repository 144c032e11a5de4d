/*
 * Copies what a JTableExd currently shows into a DataTable, keeping the on-screen order of columns
 * and rows and turning each cell into its output form. The constructors fix the conversion
 * settings. getDataTable builds the header from the column model, then walks every view row for
 * the data, and getResultSetOFL wraps that same result. Each cell passes through, in order, a
 * per-column value map or else the Boolean map, then the formatter, then the optional callback.
 */
package com.al.gui.jtableexd;

import com.al.ado.DataColumn;
import com.al.ado.DataTable;
import com.al.dbaccess.ResultSetOFL;
import com.al.utils.Com;
import com.al.utils.DataFormater;
import com.al.utils.IActionListinerExdRet;

import java.util.LinkedHashMap;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JTableResultSetGetter {

	
		
		JTableExd table = null;
		
		int dspSize = 0;
		DataFormater formatter = null;
		boolean nullableValue = false;
		LinkedHashMap<Boolean, String> mapBoolean2String = null;
		
		/**
		 * Keyed by model column index. When a column has an entry, each of its values is replaced
		 * by its lookup, so a value absent from that map becomes null and the Boolean map is
		 * skipped for that column.
		 */
		LinkedHashMap<Integer, LinkedHashMap<Object, String>> mapColumn2String = null;
		
		/**
		 * Called last for each cell with the model column index and the already formatted value;
		 * whatever it returns is what goes into the row.
		 */
		IActionListinerExdRet actionConvertOutputValue = null;
		
		
		/**
		 * Defaults are a new DataFormater, dspSize 32, nullableValue false and
		 * getDefaultMap2String, with no column map and no callback.
		 */
		public JTableResultSetGetter(JTableExd _table){
			this (_table, new DataFormater(), 32, false, getDefaultMap2String());
		}
		
		public JTableResultSetGetter(JTableExd _table, int _dspSize){
			this (_table, new DataFormater(), _dspSize, false, getDefaultMap2String());
		}
		
		public JTableResultSetGetter(JTableExd _table, DataFormater _formatter, int _dspSize, boolean _nullableValue){
			this (_table, _formatter, _dspSize, _nullableValue, getDefaultMap2String());
		}

		public JTableResultSetGetter(JTableExd _table, DataFormater _formatter, int _dspSize, boolean _nullableValue
				, LinkedHashMap<Boolean, String> _mapBoolean2String){
			this (_table, _formatter, _dspSize, _nullableValue, _mapBoolean2String, null);
		}

		public JTableResultSetGetter(JTableExd _table, DataFormater _formatter, int _dspSize, boolean _nullableValue
			, LinkedHashMap<Boolean, String> _mapBoolean2String
			, LinkedHashMap<Integer, LinkedHashMap<Object, String>> _mapColumn2String){
		this (_table, _formatter, _dspSize, _nullableValue, _mapBoolean2String, _mapColumn2String, null);
	}
		public JTableResultSetGetter(JTableExd _table, DataFormater _formatter, int _dspSize, boolean _nullableValue
				, LinkedHashMap<Boolean, String> _mapBoolean2String
				, LinkedHashMap<Integer, LinkedHashMap<Object, String>> _mapColumn2String
				, IActionListinerExdRet _actionConvertOutputValue
				){

			
			table = _table;
			dspSize = _dspSize;
			formatter = _formatter;
			nullableValue = _nullableValue;
			mapBoolean2String = _mapBoolean2String;
			mapColumn2String = _mapColumn2String;
			actionConvertOutputValue = _actionConvertOutputValue;
		}

		

		
		
		public ResultSetOFL getResultSetOFL(){
			
			return new ResultSetOFL (getDataTable());
			
		}
		
		

		public DataTable getDataTable(){
			

			// Sized from the view row count, which after sorting or filtering can be smaller than
			// the model's.
			DataTable data = new DataTable(table.getJTable().getRowCount());
			
			// The sorter is taken only when the JTable has one; without it, view and model row
			// indexes are equal.
			TableRowSorterExd rowSorter =
				table.getJTable().getRowSorter()!=null ? 
							table.getRowSorter()
						:null;
			
			TableColumnModel colModel = table.getJTable().getColumnModel();
			
			TableModel model = table.getJTable().getModel();
			
			//kolumny
			
			for (int j=0; j<colModel.getColumnCount();j++){
				
				// z uzgl. przesuniecia
				int col = colModel.getColumn(j).getModelIndex();
					
				// getModelIndex maps the view position to the model column. If the user drags
				// model column 2 to the front, output column 0 takes its name, class and values
				// from model column 2.
				DataColumn col2 = 
					new DataColumn(model.getColumnName(col), model.getColumnClass(col), dspSize); 
					
				
				data.getColumns().add(col2);
				
			}
			
			
			
			Object[] 
			         row = new Object[colModel.getColumnCount()];
			
			
			LinkedHashMap<Object, String> mp1;
			
			for (int i=0; i < table.getJTable().getRowCount(); i++){
				
				int modelRow = i;
				
				// With a sort active, view row 0 may map to model row 3; that model row's values
				// then become output row 0.
				if (rowSorter!=null)
					modelRow = rowSorter.convertRowIndexToModel(modelRow);
				
				for (int j=0; j<colModel.getColumnCount();j++){
					
				// z uzgl. przesuniecia	
					int col = colModel.getColumn(j).getModelIndex();
				
					
					Object obj = model.getValueAt(modelRow,col);
					
					
					mp1 = mapColumn2String!=null?mapColumn2String.get(col):null;
					
					if (mp1==null){
				
						if (obj instanceof Boolean && mapBoolean2String!=null){
							
							obj = mapBoolean2String.get(obj);
						}
						
					}else{
						
						obj = mp1.get(obj);
					}
					
					// nullableValue picks between the formatter's two methods. With a null
					// formatter the mapped object is passed on unformatted.
					if (formatter!=null){
						
						obj = nullableValue?formatter.formatValueToString(obj):
							formatter.formatValueToStringNNS(obj);
					}
						
					
					if (actionConvertOutputValue!=null){
						
						obj = actionConvertOutputValue.actionPerformed(col, obj);
					}
					
					row[j]=obj;
					
				}
				
				data.addRow(row);
			}
			
		return data;	
		}
		
		
		
		//*****************************
		//  STATIC METHODS
		//******************************
		
		
		
		public static LinkedHashMap<Boolean, String> getDefaultMap2String(){
			
			LinkedHashMap<Boolean, String> map = new LinkedHashMap<Boolean, String>();
			
			// A new map is built on each call, holding Com.tak for true and Com.nie for false.
			map.put(true, Com.tak);
			map.put(false, Com.nie);
		
			return map;
		}
}
