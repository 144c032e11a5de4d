/*
 * Modal dialog that shows two tables of objects side by side and moves rows between two
 * caller-supplied ArrayLists, with OK and Cancel buttons below. Each public constructor passes the
 * lists, titles and an IMapModelPOJO column mapping to init. init stores them, builds the layout
 * in jbInit, packs, turns on row sorting and binds both tables through updateListStructure. The
 * move buttons and double-clicks edit the lists in place, rebind both tables with updateList and
 * fire actionListChangeItems. OK or Cancel sets the ok flag and hides the dialog, and the caller
 * then reads isOk and the edited lists.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonMini;
import com.al.gui.base.JDialogExd;
import com.al.gui.base.JPanelDefaultTitled;
import com.al.gui.jtableexd.IMapModelPOJO;
import com.al.gui.jtableexd.JTablePOJOExd;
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
import javax.swing.table.TableCellRenderer;

public class JedenWieleMultiTableDlg extends JDialogExd {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by OK and Cancel, and read through isOk once the modal dialog has been hidden.
	 */
	boolean ok = false;
	String lista1name = null;
	String lista2name = null;
	ArrayList source1 = null;
	ArrayList source2 = null;
	/**
	 * Column mapping for both tables. It is set in init and applied in updateListStructure.
	 */
	IMapModelPOJO imap = null;
	/**
	 * Optional. When null, both tables keep their own default renderer.
	 */
	TableCellRenderer renderer = null;
	ActionListExd actionListChangeItems = new ActionListExd();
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
	JTablePOJOExd jList1 = new JTablePOJOExd();
	JTablePOJOExd jList2 = new JTablePOJOExd();
	JButtonMini jButton7 = new JButtonMini();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();

	/**
	 * The true argument makes the dialog modal, so showing it blocks the caller until OK or Cancel
	 * hides it.
	 */
	public JedenWieleMultiTableDlg(Frame owner, String title,IMapModelPOJO imap,ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		super(owner, title, true);
		init(title, imap, l1, l2, tnl1, tnl2);
	}
	public JedenWieleMultiTableDlg(Dialog owner, String title,IMapModelPOJO imap,ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		super(owner, title, true);
		init(title, imap, l1, l2, tnl1, tnl2);
	}
	public JedenWieleMultiTableDlg(Window owner, String title,IMapModelPOJO imap,ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		super(owner, title, true);
		init(title, imap, l1, l2, tnl1, tnl2);
	}
	/**
	 * Same as the other constructors, but also installs _renderer as the default renderer of both
	 * tables.
	 */
	public JedenWieleMultiTableDlg(Window owner, String title,IMapModelPOJO imap,ArrayList l1,ArrayList l2,String tnl1,String tnl2,TableCellRenderer _renderer) {
		super(owner, title, true);
		init(title, imap, l1, l2, tnl1, tnl2,_renderer);
	}
	
	/**
	 * Builds and packs the layout only. The lists, names and column mapping stay null and no data
	 * is bound, because init is not called.
	 */
	public JedenWieleMultiTableDlg() {
		super();
		try {
			jbInit();
			pack();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	/**
	 * Reads lista1name and lista2name for the panel titles, so init must set them before calling
	 * this method.
	 */
	void jbInit() throws Exception {

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout3);
		jPanel3.setLayout(borderLayout4);

		jPanel5.setLayout(gridBagLayout3);
		jPanel4.setLayout(gridBagLayout2);
		
		contentPane.add(panel1, BorderLayout.CENTER);
		panel1.setLayout(gridBagLayout1);
		jPanel1.setPreferredSize(new Dimension(190, 320));
		jPanel1.setTitle(lista1name);
		jPanel2.setPreferredSize(new Dimension(190, 320));
		jPanel2.setTitle(lista2name);
		jPanel1.setLayout(borderLayout1);
		jPanel2.setLayout(borderLayout2);
		jList1.setCompactSize(true);
		jList2.setCompactSize(true);
		// Single selection keeps one selected row per table, matching the one-row moves of the >
		// and < buttons.
		jList1.setToSingleSelectionModel();
		jList2.setToSingleSelectionModel();
		jButton1.setPreferredSize(new Dimension(25, 25));
		jButton1.setText(">");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setPreferredSize(new Dimension(25, 25));
		jButton2.setText("<");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		jButton3.setPreferredSize(new Dimension(25, 25));
		jButton3.setText(">>");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});
		jButton4.setPreferredSize(new Dimension(25, 25));
		jButton4.setText("<<");
		jButton4.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton4_actionPerformed(e);
			}
		});

		jButton5.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton5_actionPerformed(e);
			}
		});
		jButton6.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton6_actionPerformed(e);
			}
		});
		jButton7.setPreferredSize(new Dimension(25, 25));
		jButton7.setText("<->");
		jButton7.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton7_actionPerformed(e);
			}
		});
		jList1.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jList1_mouseClicked(e);
			}
		});
		jList2.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jList2_mouseClicked(e);
			}
		});
		jPanel1.add(jList1, BorderLayout.CENTER);
		jPanel2.add(jList2, BorderLayout.CENTER);
		
		
		// Bottom strip: jPanel3 sits at the south of the content pane and jPanel5 at its east
		// edge. Inside jPanel5, jPanel4 puts OK in cell 0 and Cancel in cell 1, with a 10-pixel
		// gap between them.
		jPanel4.add(jButton6, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(jPanel5, BorderLayout.EAST);
		jPanel5.add(jPanel4, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		jPanel4.add(jButton5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		panel1.add(jButton3,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton4,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton7,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton2,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton1,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(50, 0, 0, 0), 15, 0));
		// Fill NONE keeps each titled panel at its 190 by 320 preferred size instead of stretching
		// it. The right panel spans two columns.
		panel1.add(jPanel1,
				new GridBagConstraints(0, 0, 1, 5, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 10, 10, 5), 0, 0));
		panel1.add(jPanel2,
				new GridBagConstraints(2, 0, 2, 5, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 5, 10, 10), 0, 0));
		
	}
	/**
	 * Fields are assigned first because jbInit reads the titles and updateListStructure reads imap
	 * and the lists. The row sorter is turned on after pack and before binding. If any step
	 * throws, it is logged and the dialog keeps whatever was built.
	 */
	void init(String title,IMapModelPOJO _imap,ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		this.source1 = l1;
		this.source2 = l2;
		this.lista1name = tnl1;
		this.lista2name = tnl2;
		this.imap = _imap;
		try {
			jbInit();
			pack();
			jList1.turnOnRowSorter();
			jList2.turnOnRowSorter();
			
			updateListStructure();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	
	}
	/**
	 * Same sequence as the six-argument init. The renderer is stored before binding so that
	 * updateListStructure can install it.
	 */
	void init(String title,IMapModelPOJO _imap,ArrayList l1,ArrayList l2,String tnl1,String tnl2,TableCellRenderer _renderer) {
		this.source1 = l1;
		this.source2 = l2;
		this.lista1name = tnl1;
		this.lista2name = tnl2;
		this.imap = _imap;
		this.renderer = _renderer;
		try {
			jbInit();
			pack();
			jList1.turnOnRowSorter();
			jList2.turnOnRowSorter();
			
			updateListStructure();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	
	}
	/**
	 * Differs from the seven-argument init only in binding through updateListStructureSort.
	 */
	void init2(String title,IMapModelPOJO _imap,ArrayList l1,ArrayList l2,String tnl1,String tnl2,TableCellRenderer _renderer) {
		this.source1 = l1;
		this.source2 = l2;
		this.lista1name = tnl1;
		this.lista2name = tnl2;
		this.imap = _imap;
		this.renderer = _renderer;
		try {
			jbInit();
			pack();
			jList1.turnOnRowSorter();
			jList2.turnOnRowSorter();
			
			updateListStructureSort();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	
	}
	public boolean isReadyToUpdateList() {
		if((source1!=null)&&(source2!=null))return true;
		return false;
	}

	/**
	 * Order for each table: install the renderer if there is one, set the column mapping, build
	 * the columns with dataBindStrukture, then set the data source and bind the rows. Columns are
	 * built before any rows are bound.
	 */
	void updateListStructure() {
		if(renderer!=null)jList1.setDefaultRenderer(renderer);
		if(renderer!=null)jList2.setDefaultRenderer(renderer);
		jList1.getModel().setIMapModelPOJO(imap);
		jList1.dataBindStrukture();
		jList1.getModel().setDataSource(source1);
		jList1.dataBind();
		jList2.getModel().setIMapModelPOJO(imap);
		jList2.dataBindStrukture();
		jList2.getModel().setDataSource(source2);
		jList2.dataBind();
	}
	/**
	 * Same as updateListStructure, except that the column structure is built with the fixed
	 * argument "0 0".
	 */
	void updateListStructureSort() {
		if(renderer!=null)jList1.setDefaultRenderer(renderer);
		if(renderer!=null)jList2.setDefaultRenderer(renderer);
		
		jList1.getModel().setIMapModelPOJO(imap);
		jList1.dataBindStrukture("0 0");
		jList1.getModel().setDataSource(source1);
		jList1.dataBind();
		jList2.getModel().setIMapModelPOJO(imap);
		jList2.dataBindStrukture("0 0");
		jList2.getModel().setDataSource(source2);
		jList2.dataBind();
	}
	/**
	 * Rebinds the rows only. Columns, mapping and renderer set by updateListStructure stay in
	 * place.
	 */
	public void updateList() {
		jList1.getModel().setDataSource(source1);
		jList1.dataBind();
		jList2.getModel().setDataSource(source2);
		jList2.dataBind();
	}

	/**
	 * Removes the entry at jList1's selected row from source1 and appends it to source2, then
	 * rebinds both tables and fires the change event. With no selection there is no change and no
	 * event.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		if (!jList1.isSelectionEmpty()) {
			int sel = jList1.getSelectedRow();
			source2.add(source1.remove(sel));
			updateList();
			actionListChangeItems.fireActionListiner();
		}

	}

	void jButton2_actionPerformed(ActionEvent e) {
		if (!jList2.isSelectionEmpty()) {
			int sel = jList2.getSelectedRow();
			source1.add(source2.remove(sel));
			updateList();
			actionListChangeItems.fireActionListiner();
		}
	}

	/**
	 * Size is captured first because remove(0) shrinks source1 on each pass. For source1 [a, b,
	 * c], the loop appends a, b, c to source2 in order and leaves source1 empty.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		int size1 = source1.size();
		for (int i = 0; i < size1; i++) {
			source2.add(source1.remove(0));
		}
		updateList();
		actionListChangeItems.fireActionListiner();
	}

	void jButton4_actionPerformed(ActionEvent e) {
		int size2 = source2.size();
		for (int i = 0; i < size2; i++) {
			source1.add(source2.remove(0));
		}
		updateList();
		actionListChangeItems.fireActionListiner();
	}
	/**
	 * The copy of source1 survives its clear so that it can refill source2. For [a, b] and [c] the
	 * result is [c] and [a, b], and both list objects are kept.
	 */
	void jButton7_actionPerformed(ActionEvent e) {
		ArrayList t = null;
		t=(ArrayList)source1.clone();
		source1.clear();
		source1.addAll(source2);
		source2.clear();
		source2.addAll(t);
		updateList();
		actionListChangeItems.fireActionListiner();
	}

	/**
	 * Marks acceptance and hides the modal dialog, which returns control to the code that showed
	 * it.
	 */
	void jButton5_actionPerformed(ActionEvent e) {
		ok = true;
		this.setVisible(false);
	}

	/**
	 * Marks cancellation. Moves already made remain in the lists, since every move edits them
	 * directly.
	 */
	void jButton6_actionPerformed(ActionEvent e) {
		ok = false;
		this.setVisible(false);

	}
	public boolean isOk() {
		return ok;
	}
	public ActionListExd getActionListChangeItems() {
		return actionListChangeItems;
	}
	@Override
	public void f1Pressed() {
	}
	public String getLista1name() {
		return lista1name;
	}
	public String getLista2name() {
		return lista2name;
	}
	public ArrayList getSource1() {
		return source1;
	}
	public ArrayList getSource2() {
		return source2;
	}
	/**
	 * A double click moves a row only while the > button is enabled, so disabling that button also
	 * blocks moving by mouse.
	 */
	void jList1_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2&&jButton1.isEnabled()) {
			jButton1_actionPerformed(null);
		}
	}

	/**
	 * Same rule for the right table: a double click moves a row only while the < button is
	 * enabled.
	 */
	void jList2_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2&&jButton2.isEnabled()) {
			jButton2_actionPerformed(null);
		}
	}
}
