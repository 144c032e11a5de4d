/*
 * Checked exception thrown by both serial wrappers when a native line, pin or I/O call reports
 * failure; each constructor passes its arguments to Exception.
 */
package app.com.tools;

public class IORS232NonBlockException extends Exception {

	private static final long serialVersionUID = 1L;

	public IORS232NonBlockException() {
		super();
	}

	public IORS232NonBlockException(String message, Throwable cause) {
		super(message, cause);
	}

	public IORS232NonBlockException(String message) {
		super(message);
	}

	public IORS232NonBlockException(Throwable cause) {
		super(cause);
	}
	
}
