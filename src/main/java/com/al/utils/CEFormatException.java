package com.al.utils;

import java.io.IOException;

/**
 * A CEFormatException occurs when the source stream's content did not match the expected format.
 *
 */
@SuppressWarnings("serial")
public class CEFormatException extends IOException {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown when the source stream's content does not match the expected format.
	 */
	public CEFormatException(String s) {
		super(s);
	}


}
