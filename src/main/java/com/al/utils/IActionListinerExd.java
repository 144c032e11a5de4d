/*
 * Single-method contract taking any number of untyped arguments and returning nothing.
 */
package com.al.utils;

public interface IActionListinerExd  {
    public abstract void actionPerformed(Object... objects);
}
