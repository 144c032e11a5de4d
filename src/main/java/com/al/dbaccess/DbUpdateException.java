/*
 * Wraps a failure from an update as a SQLException; the copy constructor reuses the wrapped
 * exception's message and keeps it as the cause.
 */
package com.al.dbaccess;

import java.sql.SQLException;

/**
 * 
 * Blad podczas update.
 *
 */
public class DbUpdateException extends SQLException {

	private static final long serialVersionUID = 1L;
			
	public DbUpdateException(DbUpdateException gen)
	{
		super(gen.getMessage(),gen);
	}	
	public DbUpdateException(String tmsg,Exception gen)
	{
		super(tmsg,gen);
	}
	public DbUpdateException(Exception gen)
	{
		super(gen);
	}
	
}
