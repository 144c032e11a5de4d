/*
 * Lets the user move items between two caller-supplied ArrayLists shown side by side: one item at
 * a time, all items at once, or by swapping the two lists' contents. Every move changes the
 * caller's list objects directly, reloads both views through updateList and then fires
 * actionListChangeItems so registered listeners can react. showAndDo shows the dialog and returns
 * whether OK or cancel hid it. Double-clicking a row moves that single item the same way the arrow
 * buttons do.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonMini;
import com.al.gui.base.JDialogExd;
import com.al.gui.base.JPanelDefaultTitled;
import com.al.gui.predefined.JButtonAnuluj;
import com.al.gui.predefined.JButtonOk;
import com.al.utils.ActionListExd;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Dialog z dwoma polami wyboru
 */

public class JedenWieleMultiDlg extends JDialogExd {

	private static final long serialVersionUID = 1L;
	/**
	 * True after OK, false after cancel; showAndDo returns it.
	 */
	boolean status=false; // tylko do informacja czy dane OK czy nie
	String lista1name=null;
	String lista2name=null;
	/**
	 * Held by reference, so moves made here are visible in the caller's lists after the dialog
	 * closes; both are null after the no-arg constructor.
	 */
	ArrayList source1=null;
	ArrayList source2=null;
	/**
	 * Fired after each move, swap or move-all, once both views have been reloaded.
	 */
	ActionListExd actionListChangeItems=new ActionListExd();
	JPanel panel1 = new JPanel();
	JPanelDefaultTitled jPanel1 = new JPanelDefaultTitled();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanelDefaultTitled jPanel2 = new JPanelDefaultTitled();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JButtonMini jButton1 = new JButtonMini();
	JButtonMini jButton2 = new JButtonMini();
	JButtonMini jButton3 = new JButtonMini();
	JButtonMini jButton4 = new JButtonMini();
	JButtonOk jButton5 = new JButtonOk();
	JButtonAnuluj jButton6 = new JButtonAnuluj();
	JListFiltrJPanel jList1 = new JListFiltrJPanel();
	JListFiltrJPanel jList2 = new JListFiltrJPanel();
	JButtonMini jButton7 = new JButtonMini();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();


	//Construct the dialog
	public JedenWieleMultiDlg(Frame owner,String title,ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		// Each owner constructor passes true as the third super argument and leaves all setup to
		// init.
		super(owner,title,true);
		init(title,l1,l2,tnl1,tnl2);
	}

	//Construct the dialog
	public JedenWieleMultiDlg(Dialog owner,String title,ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		super(owner,title,true);
		init(title,l1,l2,tnl1,tnl2);
	}

	//Construct the dialog
	public JedenWieleMultiDlg(Window owner,String title,ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		super(owner,title,true);
		init(title,l1,l2,tnl1,tnl2);
	}

	//Construct the dialog
	public JedenWieleMultiDlg() {
		// Sources and titles stay null here, so isReadyToUpdateList reports false and updateList
		// is not called.
		try {
			jbInit();
			pack();
		}
		catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}


	//Component initialization
	void jbInit() throws Exception  {
		JPanel Jpanel0 = (JPanel)this.getContentPane();
		Jpanel0.setLayout(borderLayout3);
		jPanel3.setLayout(borderLayout4);
		jPanel5.setLayout(gridBagLayout3);
		jPanel4.setLayout(gridBagLayout2);
		Jpanel0.add(panel1, BorderLayout.CENTER);
		panel1.setLayout(gridBagLayout1);
		jPanel1.setPreferredSize(new Dimension(160, 320));
		// The list titles are read here, which is why init assigns them before calling jbInit.
		jPanel1.setTitle(lista1name);
		jPanel2.setPreferredSize(new Dimension(160, 320));
		jPanel2.setTitle(lista2name);
		jPanel1.setLayout(borderLayout1);
		jPanel2.setLayout(borderLayout2);
		jButton1.setPreferredSize(new Dimension(25, 25));
		jButton1.setText(">");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setPreferredSize(new Dimension(25, 25));
		jButton2.setText("<");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		jButton3.setPreferredSize(new Dimension(25, 25));
		jButton3.setText(">>");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});
		jButton4.setPreferredSize(new Dimension(25, 25));
		jButton4.setText("<<");
		jButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton4_actionPerformed(e);
			}
		});
		jButton5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton5_actionPerformed(e);
			}
		});
		jButton6.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton6_actionPerformed(e);
			}
		});
		jButton7.setPreferredSize(new Dimension(25, 25));
		jButton7.setText("<->");
		jButton7.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton7_actionPerformed(e);
			}
		});
		jList1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jList1_mouseClicked(e);
			}
		});
		jList2.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jList2_mouseClicked(e);
			}
		});
		jPanel1.add(jList1, BorderLayout.CENTER);
		jPanel2.add(jList2, BorderLayout.CENTER);
		jPanel4.add(jButton6, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		Jpanel0.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(jPanel5, BorderLayout.EAST);
		jPanel5.add(jPanel4, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		jPanel4.add(jButton5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		// The move buttons stack in column 1 from row 0 as >, <, <->, >> and <<, while the two
		// list panels each span all five rows on either side.
		panel1.add(jButton3, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton4, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton7, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(50, 0, 0, 0), 15, 0));
		// NONE fill keeps the list panels at their preferred 160 by 320 size even though they take
		// the extra weight.
		panel1.add(jPanel1, new GridBagConstraints(0, 0, 1, 5, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
		panel1.add(jPanel2, new GridBagConstraints(2, 0, 2, 5, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 5, 10, 10), 0, 0));
	}

	// inicjacja wyglądu itp
	void init(String title,ArrayList l1,ArrayList l2,String tnl1,String tnl2)
	{
		// References are stored before jbInit reads the titles, and updateList runs after pack to
		// load both views.
		source1=l1;
		source2=l2;
		lista1name=tnl1;
		lista2name=tnl2;
		try {
			jbInit();
			pack();
			updateList();
		}
		catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	public boolean isReadyToUpdateList()
	{
		// True only when both lists were supplied; after the no-arg constructor both are null.
		if(source1!=null&&source2!=null) return true;
		else return false;
	}

	// solidnie aktualizuje parametry listy ...
	public void updateList()
	{
		// Both views are reloaded together because every move changes both lists.
		jList1.setSource(source1);
		jList2.setSource(source2);
	}

	// -->
	void jButton1_actionPerformed(ActionEvent e) {
		// jesli zaznaczony
		if(!jList1.isSelectionEmpty())
		{
			// ustaw zaznaczony wskaznik
			int sel = jList1.getSelectedIndex();
			// zapisz do 2 listy ten wybrany element z 1 za pomaca usuniecia
			source2.add(source1.remove(sel));
			// uaktualnij liste
			updateList();
			// event zmiany
			actionListChangeItems.fireActionListiner();
		}
	}

	// <--
	void jButton2_actionPerformed(ActionEvent e) {
		// jesli zaznaczony
		if(!jList2.isSelectionEmpty())
		{
			// ustaw zaznaczony wskaznik
			int sel = jList2.getSelectedIndex();
			// zapisz do 1 listy ten wybrany element z 2 za pomaca usuniecia
			source1.add(source2.remove(sel));
			// uaktualnij liste
			updateList();
			// event zmiany
			actionListChangeItems.fireActionListiner();
		}
	}

	// -->> caly do 2
	void jButton3_actionPerformed(ActionEvent e) {
		// The size is captured before the loop because source1 shrinks with each removal; remove
		// returns the removed item, so with 3 items the loop runs 3 times, each time moving index
		// 0, and the items keep their order at the end of source2.
		int size1=source1.size();
		for(int i=0;i<size1;i++)
			source2.add(source1.remove(0));
		// uaktualnij liste
		updateList();
		// event zmiany
		actionListChangeItems.fireActionListiner();
	}

	// <<-- caly do 1
	void jButton4_actionPerformed(ActionEvent e) {
		// Mirror of move-all to list 2; like it, the change event fires even when the source list
		// was already empty.
		int size2=source2.size();
		for(int i=0;i<size2;i++)
			source1.add(source2.remove(0));
		// uaktualnij liste
		updateList();
		// event zmiany
		actionListChangeItems.fireActionListiner();
	}

	// listy między sobą
	void jButton7_actionPerformed(ActionEvent e)
	{
		// zamiana list
		ArrayList t=null;
		// The copy is taken because source1 is cleared next; contents are swapped in place rather
		// than swapping the fields, so the caller's two list objects keep their identity and now
		// hold each other's items.
		t=(ArrayList)source1.clone();
		source1.clear();
		source1.addAll(source2);
		source2.clear();
		source2.addAll(t);
		// uaktualnij liste
		updateList();
		// event zmiany
		actionListChangeItems.fireActionListiner();
	}

	// stan przycisniecia
	void jButton5_actionPerformed(ActionEvent e)
	{
		// stan OK
		status=true;
		// zamknij
		setVisible(false);
	}

	// stan przycisniecia
	void jButton6_actionPerformed(ActionEvent e) {
		// anuluj
		status=false;
		// zamknij
		setVisible(false);
	}

	public boolean showAndDo()
	{
		// status is read once setVisible(true) returns; OK and cancel both set it before hiding,
		// and closing the dialog any other way leaves its previous value.
		setVisible(true);
		return status;
	}

	@Override
	public void f1Pressed() {}

	/**
	 * A double-click moves the selected row like the > button; the handler never reads its event,
	 * so passing null is harmless.
	 */
	void jList1_mouseClicked(MouseEvent e) {
		// jesli podwojne klikniecie
		if(e.getClickCount()==2&&jButton1.isEnabled())
			jButton1_actionPerformed(null);
	}

	/**
	 * jesli kliknieta lista numer 2
	 * @param e
	 */
	void jList2_mouseClicked(MouseEvent e) {
		// jesli podwojne klikniecie
		if(e.getClickCount()==2&&jButton2.isEnabled())
			jButton2_actionPerformed(null);
	}

	/**
	 * Akcja wywoływana przy przenoszeniu elementów między listami
	 * @return obiekt akcji
	 */
	public ActionListExd getActionListChangeItems() {
		// Listeners registered here hear every change, including move-all and swap when nothing
		// was actually moved.
		return actionListChangeItems;
	}

	/**
	 * Tytuł rodzicielski listy numer 1
	 * @return
	 */
	public String getLista1name() {
		return lista1name;
	}

	/**
	 * Tytuł rodzicielski listy numer 2
	 * @return
	 */
	public String getLista2name() {
		return lista2name;
	}

	/**
	 * Lista numer 1
	 * @return
	 */
	public ArrayList getSource1() {
		return source1;
	}

	/**
	 * lista numer 2
	 * @return
	 */
	public ArrayList getSource2() {
		return source2;
	}
}
