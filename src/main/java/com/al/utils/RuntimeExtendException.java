package com.al.utils;

/**
 * Unchecked wrapper so checked exceptions can pass through code that cannot declare them; the
 * cause is kept for the stack trace.
 */
public class RuntimeExtendException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	public RuntimeExtendException(String msg,Exception _gen)
	{
		super(msg,_gen);
	} // KONIEC public RuntimeExtendException(String msg,Exception _gen)
	
	public RuntimeExtendException(Exception _gen)
	{
		super(_gen);
	} // KONIEC public RuntimeExtendException(Exception _gen)
	
	/**
	 * Uses an empty message rather than null.
	 */
	public RuntimeExtendException()
	{
		super("");
	} // KONIEC public RuntimeExtendException()

	public RuntimeExtendException(String msg)
	{
		super(msg);
	} // KONIEC public RuntimeExtendException(String msg)
	
	
} // KONIEC public class RuntimeExtendException extends RuntimeException
