/*
 * Shows a titled list of items from a caller-supplied ArrayList next to a description pane, and
 * lets the user pick one with OK, a double-click or cancel. Each owner constructor stores the
 * list, a description callback and a title, then builds the components and loads the list; the
 * caller reads isOk and the selection getters after the dialog is hidden. Optional add and edit
 * callbacks and a clear-selection button start hidden, and each setter re-packs the dialog.
 * Selection changes set the description text and decide whether OK and edit are enabled, and add
 * or edit results are written back into the caller's ArrayList.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonToolBarExd;
import com.al.gui.base.JDialogExd;
import com.al.gui.base.JEditorPaneExd;
import com.al.gui.base.JPanelDefaultTitled;
import com.al.gui.base.JToolBaJPExd;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.gui.predefined.JButtonAnuluj;
import com.al.gui.predefined.JButtonOk;
import com.al.utils.Com;
import com.al.utils.ExdLogger;
import com.al.utils.IActionListinerExdRet;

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

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class JedenWieleDlg extends JDialogExd{

	private static final long serialVersionUID = 1L;
	/**
	 * Turns a list item into the text shown in the description pane; when null the pane stays
	 * empty.
	 */
	IActionListinerExdRet actionViewer=null;
	/**
	 * Called with this dialog when add is pressed; a non-null result is appended to source.
	 */
	IActionListinerExdRet dodajAction=null;
	/**
	 * Called with the owner window and the selected value; a non-null result replaces the selected
	 * item.
	 */
	IActionListinerExdRet edytujAction = null;
	/**
	 * Read by jbInit as the list panel title, so it must be assigned before jbInit runs.
	 */
	String listaname=null;
	/**
	 * The caller's own list object, so items added or edited here change the caller's list
	 * directly.
	 */
	ArrayList source=null;
	/**
	 * True only after OK or a double-click on a selected row; cancel sets it back to false.
	 */
	boolean ok=false;
	JPanel panel1 = new JPanel();
	JPanelDefaultTitled jPanel1 = new JPanelDefaultTitled();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JButtonOk jButton5 = new JButtonOk();
	JButtonAnuluj jButton6 = new JButtonAnuluj();
	JListFiltrJPanel jList = new JListFiltrJPanel();
	JPanelDefaultTitled jPanel3 = new JPanelDefaultTitled();
	JEditorPaneExd jEditorPane1 = new JEditorPaneExd();
	BorderLayout borderLayout3 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel jPanel2 = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JButtonToolBarExd jButton1 = new JButtonToolBarExd();
	JButtonToolBarExd jButton2 = new JButtonToolBarExd();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JToolBaJPExd jToolBar1 = new JToolBaJPExd();
	JButtonToolBarExd jButton3 = new JButtonToolBarExd();

	//Construct the dialog
	public JedenWieleDlg(Frame owner,String title,ArrayList l1,IActionListinerExdRet _actionViewer,String tnl) {
		// Each owner constructor passes true as the third super argument and leaves all setup to
		// init.
		super(owner,title,true);
		init(l1, _actionViewer, tnl);
	}

	//Construct the dialog
	public JedenWieleDlg(Dialog owner,String title,ArrayList l1,IActionListinerExdRet _actionViewer,String tnl) {
		super(owner,title,true);
		init(l1, _actionViewer, tnl);
	}

	//Construct the dialog
	public JedenWieleDlg(Window owner,String title,ArrayList l1,IActionListinerExdRet _actionViewer,String tnl) {
		super(owner,title,true);
		init(l1,_actionViewer,tnl);
	}

	//Construct the dialog
	public JedenWieleDlg() {
		// Builds the components with no source list or callbacks, so the list title is null and
		// updateList is not called.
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
		setResizable(true);
		JPanel jPanel0 = (JPanel)this.getContentPane();
		jPanel0.setLayout(borderLayout4);
		jPanel4.setLayout(borderLayout5);
		jPanel5.setLayout(gridBagLayout3);
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText(Com.wyczysc);
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		jButton1.setText(Com.dodaj);
		jPanel6.setLayout(borderLayout6);
		jButton3.setText(Com.edytuj);
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});
		jPanel0.add(panel1, BorderLayout.CENTER);
		panel1.setLayout(gridBagLayout1);
		jPanel1.setPreferredSize(new Dimension(160, 320));
		jButton1.setIcon(ComIkonyResGetter.getImageIcon("docadd.png"));
		jButton2.setIcon(ComIkonyResGetter.getImageIcon("cut2.png"));
		jButton3.setIcon(ComIkonyResGetter.getImageIcon("edit.png"));
		// listaname is read here, which is why init assigns it before calling jbInit.
		jPanel1.setTitle(listaname);
		jPanel3.setPreferredSize(new Dimension(160, 320));
		jPanel3.setTitle(Com.opis);
		jPanel1.setLayout(borderLayout1);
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
		jList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jList_mouseClicked(e);
			}
		});
		// Selection changes, not clicks, drive the OK and edit enable state and the description
		// text.
		jList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				jList_valueChanged(e);
			}
		});
		jPanel3.setLayout(borderLayout3);
		jEditorPane1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setLayout(gridBagLayout2);
		jPanel1.add(jList, BorderLayout.CENTER);
		jPanel3.add(jEditorPane1, BorderLayout.CENTER);
		jPanel0.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(jPanel5, BorderLayout.EAST);
		jPanel6.add(jToolBar1, BorderLayout.WEST);
		jToolBar1.add(jButton1);
		jToolBar1.add(jButton3);
		jToolBar1.add(jButton2);
		// OK sits in column 0 with a 10-pixel right gap and cancel in column 1 to its right.
		jPanel2.add(jButton6, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jButton5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		// The toolbar row spans both columns under the list and description panels and stays
		// hidden until one of its buttons is shown.
		panel1.add(jPanel6, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		jPanel5.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
		panel1.add(jPanel3, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 10), 0, 0));
		panel1.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));
	}


	// inicjacja wyglądu itp
	void init(ArrayList l1,IActionListinerExdRet _actionViewer,String tnl)
	{
		actionViewer=_actionViewer;
		// Hiding these before jbInit makes the toolbar row start hidden; the add, edit and clear
		// setters reveal them later.
		jPanel6.setVisible(false);
		jButton1.setVisible(false);
		jButton2.setVisible(false);
		jButton3.setVisible(false);
		source=l1;
		listaname=tnl;
		// Order matters here: jbInit needs listaname, pack sizes the layout with the toolbar
		// hidden, and updateList then loads source and disables OK until a row is selected.
		try {
			jbInit();
			pack();
			updateList();
		}
		catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}


	// ustawia akcje dla guzika dodaj
	public void addDodajAction(IActionListinerExdRet act)
	{
		dodajAction=act;
		jButton1.setVisible(dodajAction!=null);
		// The toolbar row is shown when any of its three buttons is visible; passing null hides
		// the add button and can hide the whole row, and pack resizes the dialog to match.
		jPanel6.setVisible(jButton1.isVisible()||jButton2.isVisible()||jButton3.isVisible());
		pack();
	}


	// ustawia akcje dla guzika edytuj
	public void addEdytujAction(IActionListinerExdRet act) {
		edytujAction=act;
		// A null callback hides the edit button again.
		jButton3.setVisible(edytujAction!=null);
		jPanel6.setVisible(jButton1.isVisible()||jButton2.isVisible()||jButton3.isVisible());
		pack();
	}

	public void setCanClearChoose(boolean act)
	{
		// Showing the clear button also keeps OK enabled with nothing selected, because the enable
		// rule only disables while this button is hidden; that lets the user confirm an empty
		// choice.
		jButton2.setVisible(act);
		jPanel6.setVisible(jButton1.isVisible()||jButton2.isVisible()||jButton3.isVisible());
		pack();
	}

	// solidnie aktualizuje parametry listy ...
	void updateList()
	{
		// Reloading resets the enable state, so callers that select a row afterwards must
		// re-enable OK and edit themselves.
		jList.setSource(source);
		blokadaButtonOkEdit(true);
	}

	// uaktualnia opis
	void updateOpis()
	{
		// Fetches the item from source at the list's selected index and casts the callback result
		// to String; it is only called when a selection exists.
		jEditorPane1.setText(actionViewer==null? "" : (String)actionViewer.actionPerformed(source.get(jList.getSelectedIndex())));
	}

	void jButton5_actionPerformed(ActionEvent e)
	{
		// jeśli OK
		ok = true;
		// ok is set before hiding so a caller reading isOk after the dialog closes sees the
		// choice.
		setVisible(false);
	}

	void jButton6_actionPerformed(ActionEvent e) {
		// jeśli anuluj
		ok = false;
		setVisible(false);
	}

	public boolean isOk()
	{
		return ok;
	}

	public boolean isSelectionEmpty() {
		return jList.isSelectionEmpty();
	}

	public void setSelectedIndex(int id) {
		jList.setSelectedIndex(id);
	}

	public void setSelectedValue(Object val) {
		jList.setSelectedValue(val);
	}

	public int getSelectedIndex()
	{
		return jList.getSelectedIndex();
	}

	public Object getSelectedValue() {
		return jList.getSelectedValue();
	}

	/**
	 * Blokuje button5 i button3 na podstawie true albo false
	 * @param czywylaczyc
	 */
	void blokadaButtonOkEdit( boolean czywylaczyc )
	{
		// jeśli tak to .... jeśli istnieje czyszczenie ustawień..
		if( czywylaczyc && !jButton2.isVisible() )
		{
			// Buttons are disabled only when disabling is requested and the clear button is
			// hidden; for example, with clear visible and nothing selected, OK stays enabled.
			jButton5.setEnabled(false);
			jButton3.setEnabled(false);
		}
		else
		{
			jButton5.setEnabled(true);
			jButton3.setEnabled(true);
		}
	}

	void jList_valueChanged(ListSelectionEvent e)
	{
		if(!e.getValueIsAdjusting()){
			// Adjusting events are skipped above so the description is fetched once per final
			// selection, and the pane is cleared first so no stale text remains after deselection.
			jEditorPane1.setText("");
			// jesli cos mamy zaznaczone to
			if(!jList.isSelectionEmpty())
			{
				// uaktywnij
				blokadaButtonOkEdit(false);
				updateOpis();
			}
			else
			{
				// zablokuj
				blokadaButtonOkEdit(true);
			}
		}
	}

	void jList_mouseClicked(MouseEvent e)
	{
		// jesli 2 kliki to ...
		if(e.getClickCount()==2&&jList.getSelectedIndex()>=0)
		{
			// ustaw ze OK
			ok = true;
			// Reached only for a double-click while a row is selected; a double-click with no
			// selection does nothing.
			setVisible(false);
		}
	}


	/**
	 * Dodawania nowego
	 * @param e
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		// jeśli dodaj jest ustawiony
		if( dodajAction != null )
		{
			// usatw i sprawdz zwrot
			Object obj = dodajAction.actionPerformed(this);
			// jesli nie null
			if( obj != null )
			{
				// dodaj zwrocony obiekt
				source.add(obj);
				// uaktualnij liste
				updateList();
				// updateList has just disabled the buttons, so the appended item, now last, is
				// selected and they are enabled again; for example, with three items the new one
				// lands at index 3.
				jList.setSelectedIndex(source.size()-1);
				blokadaButtonOkEdit(false);
			}
		}
	}

	/**
	 * Czysci zaznaczenie na liscie
	 * @param e
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		// The resulting selection event keeps OK enabled, since this button is only pressable
		// while the clear button is visible.
		jList.clearSelection();
	}

	void jButton3_actionPerformed(ActionEvent e) {
		// jesli metoda edytuj ustawiona i cos zaznaczone
		if( edytujAction != null && jList.getSelectedIndex() >= 0 )
		{
			// pobierz id
			int id = jList.getSelectedIndex();
			// uaktualnij wybrany element i sprawdz czy zwrot null
			Object obj = edytujAction.actionPerformed(this.getOwner(),jList.getSelectedValue());
			if( obj != null )
			{
				// ustaw zwrocony nowy obiekt na miejsce starego
				source.set( id , obj);
				// uaktualnij liste..
				updateList();
				// The index captured before the callback lets the edited object replace the old
				// one in place and be reselected after the reload.
				jList.setSelectedIndex(id);
				blokadaButtonOkEdit(false);
			}
		}
	}

	@Override
	public void f1Pressed() {}
}
