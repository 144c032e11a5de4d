/*
 * Shows two caller-supplied ArrayLists in side-by-side tables and lets the user move items between
 * them one at a time, all at once, or swap the two lists' contents. One of the init methods stores
 * the lists, the column mapping, the titles and optionally a renderer, then binds both tables.
 * After that, each button press or double-click changes the caller's own list objects in place,
 * rebinds both tables through updateList and fires actionListChangeItems. An init call must come
 * before any transfer, because the handlers read source1 and source2 directly.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonMini;
import com.al.gui.base.JPanelDefaultTitled;
import com.al.gui.base.JPanelExd;
import com.al.gui.jtableexd.IMapModelPOJO;
import com.al.gui.jtableexd.JTablePOJOExd;
import com.al.utils.ActionListExd;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

public class JedenWieleMultiTableJPanel extends JPanelExd {

	private static final long serialVersionUID = 1L;

	boolean status = false;
	JPanel panel1 = new JPanel();
	String lista1name = null;
	String lista2name = null;
	/**
	 * The caller's list is held by reference, not copied. Every transfer mutates it, so the caller
	 * sees the result without calling getSource1.
	 */
	ArrayList source1 = null;
	ArrayList source2 = null;

	IMapModelPOJO imap = null;
	TableCellRenderer renderer = null;
	/**
	 * Fired once after each transfer or swap, including a double-click that moves a row. It is not
	 * fired when nothing is selected.
	 */
	ActionListExd actionListChangeItems = new ActionListExd();
	JPanelDefaultTitled jPanel1 = new JPanelDefaultTitled();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanelDefaultTitled jPanel2 = new JPanelDefaultTitled();
	BorderLayout borderLayout2 = new BorderLayout();
	JButtonMini jButton1 = new JButtonMini();
	JButtonMini jButton2 = new JButtonMini();
	JButtonMini jButton3 = new JButtonMini();
	JButtonMini jButton4 = new JButtonMini();
	JButtonMini jButton7 = new JButtonMini();
	JTablePOJOExd jList1 = new JTablePOJOExd();
	JTablePOJOExd jList2 = new JTablePOJOExd();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	// Constructor
	public JedenWieleMultiTableJPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	// Initialize GUI
	void jbInit() throws Exception {
		jPanel1.setPreferredSize(new Dimension(190, 150));
		jPanel2.setPreferredSize(new Dimension(190, 150));
		jButton7.setPreferredSize(new Dimension(25, 25));
		jButton3.setPreferredSize(new Dimension(25, 25));
		jButton4.setPreferredSize(new Dimension(25, 25));
		jButton1.setPreferredSize(new Dimension(25, 25));
		jButton2.setPreferredSize(new Dimension(25, 25));
		panel1.setLayout(gridBagLayout1);
		jPanel1.setLayout(borderLayout1);
		jPanel2.setLayout(borderLayout2);
		jList1.setCompactSize(true);
		jList2.setCompactSize(true);
		jButton1.setText(">");
		jList1.setToSingleSelectionModel();
		jList2.setToSingleSelectionModel();
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText("<");
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		jButton3.setText(">>");
		jButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});
		jButton4.setText("<<");
		jButton4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton4_actionPerformed(e);
			}
		});
		jButton7.setText("<->");
		jButton7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton7_actionPerformed(e);
			}
		});
		jList1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jList1_mouseClicked(e);
			}
		});
		jList2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jList2_mouseClicked(e);
			}
		});
		jPanel1.add(jList1, BorderLayout.CENTER);
		jPanel2.add(jList2, BorderLayout.CENTER);

		this.add(panel1, BorderLayout.CENTER);

		// Column 1 holds the five buttons in rows 0 to 4, in the visual order >, <, <->, >>, <<.
		// Their weight is 0, so they keep their size, and ipadx 15 widens each one by 15 pixels.
		// The 34-pixel top inset pushes the first button down from the top edge.
		panel1.add(jButton1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(34, 0, 0, 0), 15, 0));
		panel1.add(jButton2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton7, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton3, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton4, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 15, 0));
		// Both table panels span all five button rows and have weight 1.0. They therefore take all
		// extra width and height, split evenly, while column 1 stays narrow.
		panel1.add(jPanel1, new GridBagConstraints(0, 0, 1, 5, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 5), 0, 0));
		panel1.add(jPanel2, new GridBagConstraints(2, 0, 1, 5, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
						5, 0, 0), 0, 0));

	}

	public void setOpaqueAll(boolean v) {
		setOpaque(v);
		panel1.setOpaque(v);
		jPanel1.setOpaque(v);
		jPanel2.setOpaque(v);
		jList1.setOpaqueAll(v);
		jList2.setOpaqueAll(v);
	}

	/**
	 * Returns true only when this panel, panel1, both titled panels and both tables all report
	 * opaque. A single transparent part makes the result false.
	 */
	public boolean isOpaqueAll() {
		if (isOpaque() && panel1.isOpaque() && jPanel1.isOpaque()
				&& jPanel2.isOpaque() && jList1.isOpaqueAll()
				&& jList2.isOpaqueAll()) {
			return true;
		} else
			return false;
	}

	/**
	 * Uses the plain structure binding. The init2 variants differ only in calling
	 * updateListStructureSort, which passes "0 0" to dataBindStrukture.
	 */
	public void init(IMapModelPOJO _imap, ArrayList l1, ArrayList l2,
			String tnl1, String tnl2) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		imap = _imap;
		jList1.turnOnRowSorter();
		jList2.turnOnRowSorter();
		updateListStructure();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	public void init2(IMapModelPOJO _imap, ArrayList l1, ArrayList l2,
			String tnl1, String tnl2) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		imap = _imap;
		jList1.turnOnRowSorter();
		jList2.turnOnRowSorter();
		updateListStructureSort();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	/**
	 * The renderer field keeps its value across later calls. A later init without a renderer
	 * argument therefore still applies the renderer stored here.
	 */
	public void init(IMapModelPOJO _imap, ArrayList l1, ArrayList l2,
			String tnl1, String tnl2, TableCellRenderer _renderer) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		renderer = _renderer;
		imap = _imap;
		jList1.turnOnRowSorter();
		jList2.turnOnRowSorter();
		updateListStructure();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	public void init2(IMapModelPOJO _imap, ArrayList l1, ArrayList l2,
			String tnl1, String tnl2, TableCellRenderer _renderer) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		renderer = _renderer;
		imap = _imap;
		jList1.turnOnRowSorter();
		jList2.turnOnRowSorter();
		updateListStructureSort();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	/**
	 * Unlike init, these variants never call turnOnRowSorter. They only hide both search panels
	 * before binding.
	 */
	public void initWithoutSearchAndSort(IMapModelPOJO _imap, ArrayList l1,
			ArrayList l2, String tnl1, String tnl2) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		imap = _imap;
		jList1.showSearchPanel(false);
		jList2.showSearchPanel(false);
		updateListStructure();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	public void initWithoutSearchAndSort2(IMapModelPOJO _imap, ArrayList l1,
			ArrayList l2, String tnl1, String tnl2) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		imap = _imap;
		jList1.showSearchPanel(false);
		jList2.showSearchPanel(false);
		updateListStructureSort();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	public void initWithoutSearchAndSort(IMapModelPOJO _imap, ArrayList l1,
			ArrayList l2, String tnl1, String tnl2, TableCellRenderer _renderer) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		renderer = _renderer;
		imap = _imap;
		jList1.showSearchPanel(false);
		jList2.showSearchPanel(false);
		updateListStructure();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	public void initWithoutSearchAndSort2(IMapModelPOJO _imap, ArrayList l1,
			ArrayList l2, String tnl1, String tnl2, TableCellRenderer _renderer) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		renderer = _renderer;
		imap = _imap;
		jList1.showSearchPanel(false);
		jList2.showSearchPanel(false);
		updateListStructureSort();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	/**
	 * Turns the row sorter on and also hides the search panels. The result is sortable tables with
	 * no search field.
	 */
	public void initWithoutSearch(IMapModelPOJO _imap, ArrayList l1,
			ArrayList l2, String tnl1, String tnl2) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		imap = _imap;
		jList1.turnOnRowSorter();
		jList2.turnOnRowSorter();
		jList1.showSearchPanel(false);
		jList2.showSearchPanel(false);
		updateListStructure();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	public void initWithoutSearch2(IMapModelPOJO _imap, ArrayList l1,
			ArrayList l2, String tnl1, String tnl2) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		imap = _imap;
		jList1.turnOnRowSorter();
		jList2.turnOnRowSorter();
		jList1.showSearchPanel(false);
		jList2.showSearchPanel(false);
		updateListStructureSort();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	public void initWithoutSearch(IMapModelPOJO _imap, ArrayList l1,
			ArrayList l2, String tnl1, String tnl2, TableCellRenderer _renderer) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		renderer = _renderer;
		imap = _imap;
		jList1.turnOnRowSorter();
		jList2.turnOnRowSorter();
		jList1.showSearchPanel(false);
		jList2.showSearchPanel(false);
		updateListStructure();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	public void initWithoutSearch2(IMapModelPOJO _imap, ArrayList l1,
			ArrayList l2, String tnl1, String tnl2, TableCellRenderer _renderer) {
		source1 = l1;
		source2 = l2;
		lista1name = tnl1;
		lista2name = tnl2;
		renderer = _renderer;
		imap = _imap;
		jList1.turnOnRowSorter();
		jList2.turnOnRowSorter();
		jList1.showSearchPanel(false);
		jList2.showSearchPanel(false);
		updateListStructureSort();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	}

	/**
	 * True only when both lists have been set, which in the shown code happens through one of the
	 * init methods.
	 */
	public boolean isReadyToUpdateList() {
		if (source1 != null && source2 != null) {
			return true;
		} else
			return false;
	}

	/**
	 * For each table, the mapping is set and the structure is built from it before the data source
	 * is assigned and the rows are bound. A null renderer skips setDefaultRenderer, so the table
	 * keeps whatever default it already had.
	 */
	void updateListStructure() {
		if (renderer != null)
			jList1.setDefaultRenderer(renderer);
		if (renderer != null)
			jList2.setDefaultRenderer(renderer);
		jList1.getModel().setIMapModelPOJO(imap);
		jList1.dataBindStrukture();
		jList1.getModel().setDataSource(source1);
		jList1.dataBind();
		jList2.getModel().setIMapModelPOJO(imap);
		jList2.dataBindStrukture();
		jList2.getModel().setDataSource(source2);
		jList2.dataBind();
	}

	void updateListStructureSort() {
		if (renderer != null)
			jList1.setDefaultRenderer(renderer);
		if (renderer != null)
			jList2.setDefaultRenderer(renderer);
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
	 * Rebinds the current list objects to the existing table structure without rebuilding the
	 * columns. Each transfer handler calls this after changing the lists.
	 */
	public void updateList() {
		jList1.getModel().setDataSource(source1);
		jList1.dataBind();
		jList2.getModel().setDataSource(source2);
		jList2.dataBind();
	}

	/**
	 * Moves the single selected row to the end of source2. If no row is selected, nothing happens
	 * and no event fires. The event argument is unused, which lets the double-click handler pass
	 * null.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		if (!jList1.isSelectionEmpty()) {
			int sel = jList1.getSelectedRow();
			// The table returns the model row index, i.e. the position in source1, also when sorted.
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
	 * Always removes index 0, so the items keep their relative order when appended. For example,
	 * source1 [a, b, c] and source2 [d] become [] and [d, a, b, c]. The size is read once before
	 * the loop because each remove shrinks source1.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		// An empty source1 runs zero iterations, but the tables are still rebound and the event
		// still fires.
		int size = source1.size();
		for (int i = 0; i < size; i++) {
			source2.add(source1.remove(0));
		}
		updateList();
		actionListChangeItems.fireActionListiner();
	}

	void jButton4_actionPerformed(ActionEvent e) {
		int size = source2.size();
		for (int i = 0; i < size; i++) {
			source1.add(source2.remove(0));
		}
		updateList();
		actionListChangeItems.fireActionListiner();
	}

	/**
	 * Swaps the contents while keeping both list objects, so references the caller holds stay
	 * valid. For example, [a] and [b, c] become [b, c] and [a]. The shallow clone keeps source1's
	 * old items after the clear.
	 */
	void jButton7_actionPerformed(ActionEvent e) {
		ArrayList t = null;
		t = (ArrayList) source1.clone();
		source1.clear();
		source1.addAll(source2);
		source2.clear();
		source2.addAll(t);
		updateList();
		actionListChangeItems.fireActionListiner();
	}

	/**
	 * Only a click count of exactly 2 triggers a transfer. A double-click on the left table acts
	 * like the > button and moves the selected row right.
	 */
	void jList1_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			jButton1_actionPerformed(null);
	}

	/**
	 * A double-click on the right table acts like the < button and moves the selected row back to
	 * source1.
	 */
	void jList2_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			jButton2_actionPerformed(null);
	}

	/**
	 * Enables or disables the five buttons and the two tables, so every transfer control follows
	 * the flag.
	 */
	@Override
	public void setEnabled(boolean v) {
		jButton1.setEnabled(v);
		jButton2.setEnabled(v);
		jButton3.setEnabled(v);
		jButton4.setEnabled(v);
		jList1.setEnabled(v);
		jList2.setEnabled(v);
		jButton7.setEnabled(v);
	}

	public ArrayList getSource1() {
		return source1;
	}

	public ArrayList getSource2() {
		return source2;
	}

	public String getLista1name() {
		return lista1name;
	}

	public String getLista2name() {
		return lista2name;
	}

	/**
	 * Reads only jPanel1's height, which stays equal to jPanel2's as long as heights are set
	 * through setPreferredHeightForTable.
	 */
	public int getPreferredHeightForTable() {
		return jPanel1.getPreferredSize().height;
	}

	/**
	 * Both panels get jPanel1's current preferred width. For example, starting from the initial
	 * 190 x 150, calling with 300 gives both panels 190 x 300.
	 */
	public void setPreferredHeightForTable(int preferredHeightForTable) {
		jPanel1.setPreferredSize(new Dimension(
				(int) jPanel1.getPreferredSize().getWidth(),
				preferredHeightForTable));
		jPanel2.setPreferredSize(new Dimension(
				(int) jPanel1.getPreferredSize().getWidth(),
				preferredHeightForTable));
	}

}
