package com.al.ado;

import com.al.dbaccess.DbConnection;
import com.al.dbaccess.DbSelectException;
import com.al.dbaccess.Java2Sql;
import com.al.dbaccess.ResultSetExd;
import com.al.dbaccess.ResultSetMetaDataExd;

/**
 * Metody wspolpracuiace z baza danych. Zwracja obiekt DataTable. 
 *
 */
public class SqlDataAdapter {	
	

	/**
	 * Wykonuje zapytanie do bazy danych. Otrzymwowane dane zapisuje w obiekcie DataTable. 
	 * @param dBConnection - połączenie do bazy.
	 * @param query - zapytanie SQL.
	 * @return zbiór danych dla zapytania.
	 * @throws DbSelectException
	 */
	public static DataTable getDataTable(DbConnection dBConnection,String query) throws DbSelectException
	{
		return getDataTable(dBConnection,query,true);
	}
	
	/**
	 * Zapisuje wynik zapytania w obiekcie DataTable. 
	 * @param res - wynik zapytania.
	 * @return zbiór danych dla zapytania.
	 * @throws DbSelectException
	 */
	public static DataTable getDataTable(ResultSetExd res) throws DbSelectException
	{
		return getDataTable(res,true);
	}
	
	
	/**
	 * Wykonuje zapytanie do bazy danych. Otrzymwowane dane zapisuje w obiekcie DataTable. 
	 * @param dBConnection - połączenie do bazy.
	 * @param query - zapytanie SQL.
	 * @param timeStamp2Date - jesli true zostanie typ java.sql.Timestamp zostanie zwrocony jako java.sql.Date.
	 * @return zbiór danych dla zapytania.
	 * @throws DbSelectException
	 */
	
	public static DataTable getDataTable(DbConnection dBConnection,String query,boolean timeStamp2Date) throws DbSelectException
	{
		ResultSetExd res = dBConnection.executeQuerySelectExd(query);
		// The statement closes itself once next() reaches the end; the finally also closes it when
		// reading fails part way.
		try {
			return getDataTable(res, timeStamp2Date);
		} finally {
			res.close();
		}
	}
	
	
	
	/**
	 * Zapisuje wynik zapytania w obiekcie DataTable. 
	 * @param res - wynik zapytania.
	 * @param timeStamp2Date - jesli true zostanie typ java.sql.Timestamp zostanie zwrocony jako java.sql.Date. 
	 * @return zbiór danych dla zapytania.
	 * @throws DbSelectException
	 */
	public static DataTable getDataTable(ResultSetExd res,boolean timeStamp2Date) throws DbSelectException
	{
		
		// Reads the result set from its current position to the end; rows already consumed are not
		// included.
		ResultSetMetaDataExd meta = res.getMetaData();
		
		DataTable table = new DataTable();

		for(int i=0;i<meta.getColumnCount();i++)
		{
			// JDBC metadata is 1-based while the table's columns are 0-based, hence i+1.
			Class typjava = Java2Sql.getMapSqlTypeToJavaType(meta.getColumnType(i+1),timeStamp2Date);			
			table.columns.add(new DataColumn(meta.getColumnName(i+1),typjava,meta.getColumnDisplaySize(i+1)));
		}
		
        // One array is reused for every row; each row is added right after the array is filled,
        // before the next row overwrites it.
        Object tab[] = new Object[meta.getColumnCount()]; 
 
		while(res.next())
		{
			for(int i=0;i<tab.length;i++)
			{
				tab[i] = Java2Sql.getJavaValueFromResultSetExd(res, meta.getColumnType(i+1),i+1,timeStamp2Date);
			}
			table.rows.addRow(tab);
		}
		
		
		return table;
	}
	
	
	
	
}
