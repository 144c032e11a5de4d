/*
 * Checked exception thrown when the native port cannot be opened; the no-argument form takes its
 * message from Lang.blad_otwarcia_portu.
 */
package app.com.tools;

import app.com.Lang;

public class IORS232NonBlockOpenException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set only by the message-and-flag constructor; every other constructor leaves it false.
	 */
	boolean minorLogError = false;

	public IORS232NonBlockOpenException() {
		super(Lang.blad_otwarcia_portu);
	}
	
	public IORS232NonBlockOpenException(String message, boolean minorLogError) {
		super(message);
		this.minorLogError = minorLogError;
	}

	
	public IORS232NonBlockOpenException(Throwable cause) {
		super(cause);
	}
	
	public IORS232NonBlockOpenException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public boolean isMinorLogError() {
		return minorLogError;
	}
	
}
