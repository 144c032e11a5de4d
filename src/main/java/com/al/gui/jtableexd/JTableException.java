/*
 * Checked exception. The two shorter constructors use the fixed message
 * Com.prosze_zaznaczyc_pozycje_w_tabeli, and the third takes a caller-supplied message.
 */
package com.al.gui.jtableexd;

import com.al.utils.Com;

public class JTableException extends Exception
{

	private static final long	serialVersionUID	= 1L;

	public JTableException()
	{
		super(Com.prosze_zaznaczyc_pozycje_w_tabeli, null);
	}

	public JTableException(Exception gen)
	{
		super(Com.prosze_zaznaczyc_pozycje_w_tabeli, gen);
	}

	public JTableException(String tmsg, Exception gen)
	{
		super(tmsg, gen);
	}

}
