package com.al.gui.jtableexd;

//ustawiam to tutaj, zeby nie musiec powtarzac setModel za kazdym rezem
public class JTableDataViewExd extends JTableExd<JTableModelDataView>
{

	private static final long	serialVersionUID	= 1L;

	/**
	 * The view model is created here, so each instance owns its own model.
	 */
	public JTableDataViewExd()
	{
		super(new JTableModelDataView());
	}

}
