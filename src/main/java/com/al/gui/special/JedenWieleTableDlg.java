/*
 * Modal dialog that shows a caller-supplied list of objects in a single-selection, sortable table,
 * with a description pane on the right and OK/Cancel at the bottom. A constructor stores the
 * column mapping, list and optional renderer through an init variant, builds the layout in jbInit,
 * then binds the table's structure and data. Selecting a row fills the description from the viewer
 * action and enables OK. Double-click or OK sets the result flag and hides the dialog. Optional
 * add, edit and clear toolbar buttons appear once they are enabled, and add and edit write their
 * results straight into the shared source list, which callers read through isOk and
 * getSelectedValue after the dialog closes.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonToolBarExd;
import com.al.gui.base.JDialogExd;
import com.al.gui.base.JEditorPaneExd;
import com.al.gui.base.JPanelDefaultTitled;
import com.al.gui.base.JToolBaJPExd;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.gui.jtableexd.IMapModelPOJO;
import com.al.gui.jtableexd.JTablePOJOExd;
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
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Dla (id,val) (JTable)
 * 
 * Tabela ID+val
 * 
 * Jezeli podamy mape i liste pojo to wtedy otrzymujemy baze generyczna do
 * selekcji pojedynczego obiektu.
 * 
 * Rozszerzenie o mozliwosc filtrowania /sortowania
 * 
 * Mozemy okreslic renderer dla tabeli
 * 
 * jezeli udostepnimy akcje dodawania to mamy
 * dodatkowo mozliwosc dodawania elementu do listy.
 */

public class JedenWieleTableDlg extends JDialogExd {
	private static final long serialVersionUID = 1L;
	IActionListinerExdRet actionViewer = null;// moze zwrocic tekst do wyswietlenia w oknie
											// opisowym
	IActionListinerExdRet dodajAction = null;// moze zwrocic nowy obiekt
	IActionListinerExdRet edytujAction = null;// moze zwrocic edytowany obiekt
	String listaname = null;
	/**
	 * The caller's list is held by reference and not copied here. The add and edit handlers change
	 * it in place, and selected indexes are positions in it.
	 */
	ArrayList source = null;
	IMapModelPOJO imap = null;
	/**
	 * Optional; when null, updateListStructure leaves the table's own default renderer in place.
	 */
	TableCellRenderer renderer = null;
	/**
	 * Starts false; only the OK button or a double-click on a selected row sets it true, and
	 * Cancel sets it false.
	 */
	boolean ok = false;
	JPanel panel1 = new JPanel();
	JPanelDefaultTitled jPanel1 = new JPanelDefaultTitled();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JButtonOk jButton5 = new JButtonOk();
	JButtonAnuluj jButton6 = new JButtonAnuluj();
	JTablePOJOExd jList = new JTablePOJOExd();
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

	/**
	 * Every constructor except the no-argument one hands its arguments to an init variant, which
	 * stores them before the layout is built.
	 */
	public JedenWieleTableDlg(Frame owner, String title, IMapModelPOJO imap, ArrayList l1, IActionListinerExdRet _actionViewer,
			String tnl) {
		super(owner, title, true);
		init(imap, l1, _actionViewer, tnl);
	}

	public JedenWieleTableDlg(Dialog owner, String title, IMapModelPOJO imap, ArrayList l1, IActionListinerExdRet _actionViewer,
			String tnl) {
		super(owner, title, true);
		init(imap, l1, _actionViewer, tnl);
	}

	public JedenWieleTableDlg(Window owner, String title, IMapModelPOJO imap, ArrayList l1, IActionListinerExdRet _actionViewer,
			String tnl) {
		super(owner, title, true);
		init(imap, l1, _actionViewer, tnl);
	}

	public JedenWieleTableDlg(Window owner, String title, IMapModelPOJO imap, ArrayList l1, IActionListinerExdRet _actionViewer,
			String tnl, TableCellRenderer _renderer) {
		super(owner, title, true);
		init(imap, l1, _actionViewer, tnl, _renderer);
	}

	/**
	 * Do wywolania bezposredniego nalezy przypisac btn metoda init
	 */
	public JedenWieleTableDlg() {
		try {
			jbInit();
			pack();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	/**
	 * The list panel and the description panel share the top row of panel1, and the toolbar row
	 * spans both columns below them. OK and Cancel sit at the east of a south panel. It reads
	 * listaname for the list title, so that field must be set before this runs.
	 */
	void jbInit() throws Exception {
		this.setResizable(true);
		JPanel jPanel0 = (JPanel) getContentPane();
		jPanel0.setLayout(borderLayout4);
		jPanel4.setLayout(borderLayout5);
		jPanel5.setLayout(gridBagLayout3);
		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText(Com.wyczysc);
		jButton2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		jButton1.setText(Com.dodaj);
		jPanel6.setLayout(borderLayout6);
		jButton3.setText(Com.edytuj);
		jButton3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});

		jPanel0.add(panel1, BorderLayout.CENTER);
		panel1.setLayout(gridBagLayout1);

		jPanel1.setPreferredSize(new Dimension(190, 320));
		jButton1.setIcon(ComIkonyResGetter.getImageIcon("docadd.png"));
		jButton2.setIcon(ComIkonyResGetter.getImageIcon("cut2.png"));
		jButton3.setIcon(ComIkonyResGetter.getImageIcon("edit.png"));

		jPanel1.setTitle(listaname);
		jList.setCompactSize(true);
		jPanel3.setPreferredSize(new Dimension(160, 320));
		jPanel3.setTitle(Com.opis);
		jPanel1.setLayout(borderLayout1);
		jButton5.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton5_actionPerformed(e);
			}
		});
		jButton6.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton6_actionPerformed(e);
			}
		});
		jList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jList_mouseClicked(e);
			}
		});
		jList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				jList_valueChanged(e);
			}
		});
		// With single selection, getSelectedRow names the one object that OK, edit and the
		// description work on.
		jList.setToSingleSelectionModel();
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

		// Cancel goes in grid column 1 and OK in column 0 with a 10-pixel right inset, so OK
		// appears left of Cancel with a gap.
		jPanel2.add(jButton6, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
				0, 0, 0, 0), 0, 0));
		jPanel2.add(jButton5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
				0, 0, 10), 0, 0));
		panel1.add(jPanel6, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 0), 0, 0));
		jPanel5.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10,
				10, 10, 10), 0, 0));
		panel1.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10,
				10, 0, 5), 0, 0));
		panel1.add(jPanel3, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10,
				0, 0, 10), 0, 0));
	}

	/**
	 * The toolbar and its buttons start hidden; addDodajAction, addEdytujAction and
	 * setCanClearChoose show them later. Fields are set before jbInit so the title and the binding
	 * see them. Any exception while building or binding is logged, not thrown.
	 */
	void init(IMapModelPOJO _imap, ArrayList l1, IActionListinerExdRet _actionViewer, String tnl) {
		actionViewer = _actionViewer;

		jPanel6.setVisible(false);
		jButton1.setVisible(false);
		jButton2.setVisible(false);
		jButton3.setVisible(false);

		source = l1;
		imap = _imap;
		listaname = tnl;
		try {
			jbInit();
			pack();
			jList.turnOnRowSorter();
			updateListStructure();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	/**
	 * Same steps as init, but the table is bound through updateListStructureSort.
	 */
	void init2(IMapModelPOJO _imap, ArrayList l1, IActionListinerExdRet _actionViewer ,String tnl) {
		actionViewer = _actionViewer;

		jPanel6.setVisible(false);
		jButton1.setVisible(false);
		jButton2.setVisible(false);
		jButton3.setVisible(false);

		source = l1;
		imap = _imap;

		listaname = tnl;

		try {
			jbInit();

			pack();
			jList.turnOnRowSorter();
			updateListStructureSort();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	/**
	 * Same as the four-argument init, and it also stores the renderer that updateListStructure
	 * installs on the table.
	 */
	void init(IMapModelPOJO _imap, ArrayList l1, IActionListinerExdRet _actionViewer, String tnl, TableCellRenderer _renderer) {
		actionViewer = _actionViewer;
		jPanel6.setVisible(false);
		jButton1.setVisible(false);
		jButton2.setVisible(false);
		jButton3.setVisible(false);

		source = l1;
		imap = _imap;
		renderer = _renderer;

		listaname = tnl;

		try {
			jbInit();

			pack();
			jList.turnOnRowSorter();
			updateListStructure();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	/**
	 * Renderer variant of init2, binding through updateListStructureSort.
	 */
	void init2(IMapModelPOJO _imap, ArrayList l1, IActionListinerExdRet _actionViewer, String tnl, TableCellRenderer _renderer) {
		actionViewer = _actionViewer;
		jPanel6.setVisible(false);
		jButton1.setVisible(false);
		jButton2.setVisible(false);
		jButton3.setVisible(false);
		source = l1;
		imap = _imap;
		renderer = _renderer;
		listaname = tnl;
		try {
			jbInit();
			pack();
			jList.turnOnRowSorter();
			updateListStructureSort();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	/**
	 * dokladne okreslenie jaka akcje ma wykonac na przycisku dodaj UWAGA moze zwrocic POJE
	 * 
	 * @param act
	 *            IActionListinerExdRet
	 */
	public void addDodajAction(IActionListinerExdRet act) {
		// Passing null hides the add button again.
		dodajAction = act;
		jButton1.setVisible(dodajAction != null);
		// The toolbar row is shown only while at least one of the add, edit and clear buttons is
		// visible; pack then resizes the dialog to fit.
		jPanel6.setVisible(jButton1.isVisible() || jButton2.isVisible() || jButton3.isVisible());
		pack();
	}

	/**
	 * dokladne okreslenie jaka akcje ma wykonac na przycisku edytuj UWAGA moze zwrocic POJE
	 * 
	 * @param act
	 *            IActionListinerExdRet
	 */
	public void addEdytujAction(IActionListinerExdRet act) {
		edytujAction = act;
		jButton3.setVisible(edytujAction != null);
		jPanel6.setVisible(jButton1.isVisible() || jButton2.isVisible() || jButton3.isVisible());
		pack();
	}

	/**
	 * Showing the clear button changes blokadaButtonOkEdit so OK stays enabled with no selection,
	 * letting the user confirm an empty choice. The buttons' enabled state is not recomputed here,
	 * only at the next bind or selection change.
	 */
	public void setCanClearChoose(boolean act) {
		jButton2.setVisible(act);
		jPanel6.setVisible(jButton1.isVisible() || jButton2.isVisible() || jButton3.isVisible());
		pack();
	}

	/**
	 * Order matters: the renderer and column mapping are set and the column structure is bound
	 * before the data source is attached and bound. OK and edit then stay disabled, unless the
	 * clear button is shown, until a selection event enables them.
	 */
	void updateListStructure() {
		if (this.renderer != null) this.jList.setDefaultRenderer(this.renderer);
		jList.getModel().setIMapModelPOJO(imap);
		jList.dataBindStrukture();
		jList.getModel().setDataSource(source);
		jList.dataBind();
		blokadaButtonOkEdit(true);

	}


	void updateListStructureSort() {
		if (this.renderer != null)
			this.jList.setDefaultRenderer(this.renderer);
		jList.getModel().setIMapModelPOJO(imap);
		// The only step that differs from updateListStructure: the structure binding gets the
		// fixed argument "0 0".
		jList.dataBindStrukture("0 0");
		jList.getModel().setDataSource(source);
		jList.dataBind();
		blokadaButtonOkEdit(true);

	}


	/**
	 * Rebinds only the data after the source list changed, keeping the column structure.
	 */
	void updateList() {
		jList.getModel().setDataSource(source);
		jList.dataBind();
		blokadaButtonOkEdit(true);

	}

	void updateOpis() {
		// The viewer gets the selected object, or null, and its result is cast to String, so it
		// must return a String or null. With no viewer set, the pane is left empty.
		jEditorPane1.setText(actionViewer == null ? "" : (String) actionViewer.actionPerformed(getSelectedValue()));
	}

	void jButton5_actionPerformed(ActionEvent e) {
		ok = true;
		setVisible(false);
	}

	void jButton6_actionPerformed(ActionEvent e) {
		ok = false;
		setVisible(false);
	}

	public boolean isOk() {
		return ok;
	}

	public boolean isSelectionEmpty() {
		return jList.isSelectionEmpty();
	}

	public void setSelectedIndex(int id) {
		jList.setSelectedRow(id);
	}

	public int getSelectedIndex() {
		return jList.getSelectedRow();
	}

	/**
	 * Finds the object with indexOf, so matching uses equals and the first equal element wins.
	 */
	public void setSelectedValue(Object val) {
		jList.setSelectedRow(source.indexOf(val));
	}

	/**
	 * The table returns the model row index, which is the position in source, also with the row
	 * sorter on.
	 */
	public Object getSelectedValue() {
		return isSelectionEmpty() ? null : source.get(jList.getSelectedRow());
	}

	/**
	 * When czywylaczyc is true and the clear button is hidden, OK and edit are disabled; in every
	 * other case both are enabled. Example: clear button visible and no selection gives true &&
	 * false, so the else branch runs and OK stays enabled.
	 */
	void blokadaButtonOkEdit(boolean czywylaczyc) {
		if (czywylaczyc && !this.jButton2.isVisible()) {
			jButton5.setEnabled(false);
			jButton3.setEnabled(false);
		} else {
			jButton5.setEnabled(true);
			jButton3.setEnabled(true);
		}

	}

	void jList_valueChanged(ListSelectionEvent e) {
		// Events fired while the selection is still adjusting are ignored, so the viewer runs once
		// per final selection. The description is cleared first, so an empty selection shows
		// nothing.
		if (e.getValueIsAdjusting() == false) {
			jEditorPane1.setText("");
			if (!this.isSelectionEmpty()) {
				blokadaButtonOkEdit(false);
				updateOpis();
			} else {
				blokadaButtonOkEdit(true);
			}
		}
	}

	void jList_mouseClicked(MouseEvent e) {
		// A double-click acts like OK but only when a row is selected. It does not check whether
		// the OK button is enabled.
		if (e.getClickCount() == 2 && this.getSelectedIndex() >= 0) {
			ok = true;
			setVisible(false);
		}
	}

	/**
	 * The add action receives the dialog itself, and a null result means nothing is added. A
	 * non-null object is appended to source, the data is rebound and the new last index is
	 * selected; for example, a list of 3 items gets index 3 selected.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		if (dodajAction != null) {
			Object obj = dodajAction.actionPerformed(this);
			if (obj != null) {
				source.add(obj);
				updateList();
				this.setSelectedIndex(source.size() - 1);
				blokadaButtonOkEdit(false);
			}
		}
	}

	void jButton2_actionPerformed(ActionEvent e) {
		// After clearing, getSelectedValue returns null. Because the clear button is visible, OK
		// remains enabled to confirm that no object was chosen.
		jList.clearSelection();
	}

	void jButton3_actionPerformed(ActionEvent e) {
		if (edytujAction != null && jList.getSelectedRow() >= 0) {
			int id = jList.getSelectedRow();
			// With a row selected, the edit action receives the dialog's owner and the selected
			// object. A non-null result replaces the object at the same index and that row stays selected.
			Object obj = edytujAction.actionPerformed(this.getOwner(), this.getSelectedValue());
			if (obj != null) {
				// Writing at the saved index replaces the object in place, so the list size and
				// the other positions stay the same.
				source.set(id, obj);
				updateList();
				this.setSelectedIndex(id);
				blokadaButtonOkEdit(false);
			}
		}
	}

	/**
	 * Empty override of the base dialog's f1Pressed hook; this dialog adds no behaviour for it.
	 */
	@Override
	public void f1Pressed() {
	}
}
