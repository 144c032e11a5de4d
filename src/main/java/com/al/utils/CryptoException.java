package com.al.utils;

/**
 * A CryptoException is thrown when any of the crypto implementations throw an exception.
 * The underlying exception is saved and returned by the <code>getCause()</code> method. 
 *
 */
@SuppressWarnings("serial")
public class CryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the underlying crypto exception, which getCause() returns.
	 */
	public CryptoException(String message, Exception cause) {
		super (message, cause);
	}

	public CryptoException(Exception cause) {
		super (cause);	
	}
}
