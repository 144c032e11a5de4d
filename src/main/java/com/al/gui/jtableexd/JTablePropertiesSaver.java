/*
 * Serializable holder of table view settings: public integer lists plus a filter object, with
 * every field starting as null.
 */
package com.al.gui.jtableexd;

import java.io.Serializable;
import java.util.ArrayList;

public class JTablePropertiesSaver implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	public ArrayList<Integer>	sortCol		= null;
	public ArrayList<Integer>	mapSizes	= null;
	public ArrayList<Integer>	mapCols		= null;
	public ArrayList<Integer>	mapVisibileOut		= null;
	public FiltersTable	userFilterAbs = null; 
}
