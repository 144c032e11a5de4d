package com.al.utils;

import java.io.IOException;

/**
 * Przekroczony czas
 */
public class TimeoutIOException extends IOException
{

	private static final long serialVersionUID = 1L;

	public TimeoutIOException()
	{
		super();
	} // KONIEC public TimeoutIOException()

	public TimeoutIOException(String message)
	{
		super(message);
	} // KONIEC public TimeoutIOException(String message)

	public TimeoutIOException(Throwable cause)
	{
		super(cause);
	} // KONIEC public TimeoutIOException(Throwable cause)

	public TimeoutIOException(String message, Throwable cause)
	{
		super(message, cause);
	} // KONIEC public TimeoutIOException(String message,Throwable cause)

}
