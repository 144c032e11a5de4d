/*
 * Unchecked exception signalling a signature error.
 */
package com.al.web.tool.rh;

/**
 * Wyjatek oznaczajacy blad podpisu
 */
public class SignErrorException extends RuntimeException{

	private static final long serialVersionUID = 1L;

	public SignErrorException() {
		// Shares its default text with SecurityAccessException, so handlers must tell the two
		// apart by type.
		super("Brak uprawnień do wykonania operacji");
	}

	public SignErrorException(String message) {
		super(message);
	}

	public SignErrorException(Throwable cause) {
		super(cause);
	}

	public SignErrorException(String message, Throwable cause) {
		super(message, cause);
	}

}
