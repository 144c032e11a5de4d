/*
 * Wraps a failure from a delete as a SQLException; the copy constructor reuses the wrapped
 * exception's message and keeps it as the cause.
 */
package com.al.dbaccess;

import java.sql.SQLException;

/**
 * 
 * Blad podczas delete.
 *
 */
public class DbDeleteException extends SQLException {

	private static final long serialVersionUID = 1L;

		
	public DbDeleteException(DbDeleteException gen)
	{
		super(gen.getMessage(),gen);
	}
	public DbDeleteException(String tmsg,Exception gen)
	{
		super(tmsg,gen);
	}	
	public DbDeleteException(Exception gen)
	{
		super(gen);
	}
	
}
