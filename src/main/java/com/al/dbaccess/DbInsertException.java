/*
 * Wraps a failure from an insert as a SQLException; the copy constructor reuses the wrapped
 * exception's message and keeps it as the cause.
 */
package com.al.dbaccess;

import java.sql.SQLException;

/**
 * 
 * Blad podczas insert.
 *
 */
public class DbInsertException extends SQLException {

	private static final long serialVersionUID = 1L;

	
	public DbInsertException(DbInsertException gen)
	{
		super(gen.getMessage(),gen);
	}	
	public DbInsertException(String tmsg,Exception gen)
	{
		super(tmsg,gen);
	}
	public DbInsertException(Exception gen)
	{
		super(gen);
	}
	
}
