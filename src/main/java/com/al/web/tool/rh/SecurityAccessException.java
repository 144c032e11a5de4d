/*
 * Unchecked exception for a missing permission on an operation, so it can be thrown without throws
 * clauses.
 */
package com.al.web.tool.rh;

/**
 * Wyjatek reprezentujacy brak uprawnien dla konkretnej operacji 
 *
 */
public class SecurityAccessException extends RuntimeException{

	private static final long serialVersionUID = 1L;

	public SecurityAccessException() {
		// Default text used when no message is given.
		super("Brak uprawnień do wykonania operacji");
	}

	public SecurityAccessException(String message, Throwable cause) {
		super(message, cause);
	}

	public SecurityAccessException(String message) {
		super(message);
	}

	public SecurityAccessException(Throwable cause) {
		super(cause);
	}

}
