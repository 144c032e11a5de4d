/*
 * Wraps a failure from a select as a SQLException, given either a cause alone or a message and
 * cause.
 */
package com.al.dbaccess;

import java.sql.SQLException;

/**
 * 
 * Blad podczas select.
 *
 */
public class DbSelectException extends SQLException {

	private static final long serialVersionUID = 1L;

		
	public DbSelectException(String tmsg,Exception gen)
	{
		super(tmsg,gen);
	}	
	public DbSelectException(Exception gen)
	{
		super(gen);
	}
	
	
}
