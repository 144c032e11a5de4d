/*
 * Serializable holder of two integer lists, location and sizes, both null until a caller fills
 * them.
 */
package com.al.gui.base;

import java.io.Serializable;
import java.util.ArrayList;

public class JWindowPropertiesSaver implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<Integer> location = null;

	public ArrayList<Integer> sizes = null;
}
