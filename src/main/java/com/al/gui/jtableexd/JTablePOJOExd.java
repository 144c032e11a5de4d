/*
 * Table component whose JTableExd base gets a new JTableModelPOJO.
 */
package com.al.gui.jtableexd;

public class JTablePOJOExd extends JTableExd<JTableModelPOJO>
{

	private static final long	serialVersionUID	= 1L;

	public JTablePOJOExd()
	{
		super(new JTableModelPOJO());

	}

}
