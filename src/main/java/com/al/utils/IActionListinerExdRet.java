/*
 * Single-method contract taking any number of untyped arguments and returning an untyped result.
 */
package com.al.utils;

public interface IActionListinerExdRet {
	public abstract Object actionPerformed(Object... objects);
}
