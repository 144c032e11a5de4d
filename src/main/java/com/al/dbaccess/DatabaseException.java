/*
 * Wraps any exception as a SQLException, with or without a message, so connection calls throw one
 * checked type.
 */
package com.al.dbaccess;

import java.sql.SQLException;

/**
 * 
 * Błąd połączenia do bazy danych.
 *
 */
public class DatabaseException extends SQLException {

	private static final long serialVersionUID = 1L;
		
	public DatabaseException(Exception gen)
	{
		super(gen);
	}	
	public DatabaseException(String tmsg,Exception gen)
	{
		super(tmsg,gen);
	}	

}
