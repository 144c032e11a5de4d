/*
 * Checked exception with the four usual Exception constructors (none, message, cause, message and
 * cause), each passing its arguments straight to Exception.
 */
package com.al.web.tool.unformat;

public class WrongFormatUNFException extends Exception {

	
	private static final long serialVersionUID = 1L;

	public WrongFormatUNFException() {
		super();
	}

	public WrongFormatUNFException(String message) {
		super(message);	
	}

	public WrongFormatUNFException(Throwable cause) {
		super(cause);
	}

	public WrongFormatUNFException(String message, Throwable cause) {
		super(message, cause);
	}
	
	
}
