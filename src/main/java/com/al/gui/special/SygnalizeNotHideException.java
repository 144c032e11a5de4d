/*
 * Checked exception type that adds no state or behaviour to Exception.
 */
package com.al.gui.special;

public class SygnalizeNotHideException extends Exception {
	private static final long serialVersionUID = 1L;
}
