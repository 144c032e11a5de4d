package com.al.dbaccess;

import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Nawiązuje połączenie do bazy danych JDBC. Po nawiązaniu połączenia tworzy
 * obiekt com.al.dbaccess.DbConnection.
 * 
 */
public class DbDatabase {

	String url = null;
	String user  = null;
	String pass = null;
	Properties info = null;
 
	/**
	 * Inicjuje obiekt.
	 * 
	 * @param driver 
	 *            - nazwa JDBC Drivera.
	 * @param _url
	 *            - url do bazy.
	 * @throws DatabaseException
	 *             - jesli wystąpi błąd podczas próby odszukania drivera.
	 */
	public void init(String driver,String _url) throws DatabaseException {
		
		this.url = _url;
		try {
			// Loads the driver class so DriverManager can find it for the URL.
			Class.forName(driver);
		} catch (Exception ex) {
			throw new DatabaseException(ex);
		}
	}
	
	
	/**
	 * Inicjuje obiekt.
	 * 
	 * @param driver 
	 *            - nazwa JDBC Drivera.
	 * @param _url
	 *            - url do bazy.
	 * @param _info
	 *            - informacje o użyszkodniku.
	 * @throws DatabaseException
	 *             - jesli wystąpi błąd podczas próby odszukania drivera.
	 */
	public void init(String driver,String _url,Properties _info) throws DatabaseException {
		
		this.url = _url;
		this.info = _info;
		try {
			Class.forName(driver);
		} catch (Exception ex) {
			throw new DatabaseException(ex);
		}
	}
	
	/**
	 * Inicjuje obiekt.
	 * 
	 * @param driver 
	 *            - nazwa JDBC Drivera.
	 * @param _url
	 *            - url do bazy.
	 * @param _user
	 *            - nazwa użyszkodnika.
	 * @param _pass
	 *            - hasło.
	 * @throws DatabaseException
	 *             - jesli wystąpi błąd podczas próby odszukania drivera.
	 */
	public void init(String driver,String _url,String _user,String _pass) throws DatabaseException {
		
		this.url = _url;
		this.user = _user;
		this.pass = _pass;
		try {
			Class.forName(driver);
		} catch (Exception ex) {
			throw new DatabaseException(ex);
		}
	}
	
	/**
	 * Nawiąuje połączenie do bazy danych.
	 * 
	 * @param resultSetNotCloseOverCommit
	 *            - jesli tru to kursory w zbiorze danych pozostają otwarte
	 *            podczas pracy commit.
	 * @param kodyNieKrytyczne
	 *            - kody bledow, ktore uważa sie jako nie krytyczne.
	 * @return -  połączenie do bazy
	 * @throws DatabaseException -  jesli wystapi blad podczas nawiazywania polaczenia. 
	 */
	public DbConnection connectTo(boolean resultSetNotCloseOverCommit,ArrayList<Integer> kodyNieKrytyczne) throws DatabaseException {
		
		try {
			// Properties take precedence over user and password; with neither, the connection is
			// opened from the URL alone.
			if(info!=null)
			{
			return new DbConnection(DriverManager.getConnection(url,info),resultSetNotCloseOverCommit,kodyNieKrytyczne);
			}
			else if((user!=null) && (pass!=null))
			{
				return new DbConnection(DriverManager.getConnection(url,user,pass),resultSetNotCloseOverCommit,kodyNieKrytyczne);
			}
			else
			{
				return new DbConnection(DriverManager.getConnection(url),resultSetNotCloseOverCommit,kodyNieKrytyczne);
			}
		} catch (Exception ex) {
			// Any failure, including a null URL before init, is wrapped as DatabaseException.
			throw new DatabaseException(ex);
		}

	}	
	
}
