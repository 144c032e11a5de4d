/*
 * IOException subtype without a message; it adds nothing beyond the serial version.
 */
package com.al.utils;

import java.io.IOException;

@SuppressWarnings("serial")
public class CEStreamExhausted extends IOException {

	private static final long serialVersionUID = 1L;

}
