/*
 * A GridBagLayout constraint set built in one call: all eleven values go unchanged to the full
 * GridBagConstraints constructor, with no defaults or checks added.
 */
package com.al.gui.base;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/** GridBagConstraints biblioteki. */
public class GridBagConstraintsExd extends GridBagConstraints {

	private static final long serialVersionUID = 1L;

	public GridBagConstraintsExd(int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
}
