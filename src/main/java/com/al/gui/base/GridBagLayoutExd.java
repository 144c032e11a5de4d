/*
 * A GridBagLayout that adds nothing; its constructor only calls the standard one.
 */
package com.al.gui.base;

import java.awt.GridBagLayout;

/** GridBagLayout biblioteki. */
public class GridBagLayoutExd extends GridBagLayout {

	private static final long serialVersionUID = 1L;

	public GridBagLayoutExd() {
		super();
	}
}
