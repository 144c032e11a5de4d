/*
 * Renders maps, list entries and DataTable cells as text, writing null keys, values and cells as
 * "NULL", and passes each finished text to ExdLogger.getInstanceRootComAL().info as a single
 * message.
 */
package com.al.utils;

import com.al.ado.DataTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Debug {

	
	public static void printHashMap(LinkedHashMap map){
		
		String out = "";
		// Keys are copied to a list so they can be read by index in the map's iteration order;
		// each entry becomes "key:value" followed by the system line separator.
		ArrayList keys = new ArrayList(map.keySet());
		for(int i=0; i<keys.size(); i++) {
			Object key = keys.get(i);
			Object val = map.get(key); 
			out +=  (key!=null?key.toString():"NULL") + ":" + (val!=null?val.toString():"NULL") + System.getProperty("line.separator");
		}
		ExdLogger.getInstanceRootComAL().info(out);
		
	}
	public static void printHashMapKeys(LinkedHashMap map){
		
		String out = "";
		ArrayList keys = new ArrayList(map.keySet());
		for(int i=0; i<keys.size(); i++) {
			Object key = keys.get(i);
			out +=  (key!=null?key.toString():"NULL") + System.getProperty("line.separator");
		}
		ExdLogger.getInstanceRootComAL().info(out);
		
	}
	public static void printDataTable(DataTable table){
		
		String out = "";
		// Cells are read row by row through getCell and joined with single spaces; nothing marks
		// the end of a row, so a 2x2 table logs as "a b c d ".
		for(int i=0; i<table.rows.size(); i++){
			for(int j=0; j<table.columns.size(); j++){
				Object val = table.getCell(i, j);
				out += (val!=null?val.toString():"NULL") + " ";
			}
		}
		ExdLogger.getInstanceRootComAL().info(out);
	}
	
	public static void printArrayList(ArrayList ls){
		
		String out = "";
		for(int i=0; i<ls.size(); i++){
				Object val = ls.get(i);
				out += i + ":" + (val!=null?val.toString():"NULL") + System.getProperty("line.separator");
		}
		ExdLogger.getInstanceRootComAL().info(out);
	}

}
