/*
 * Checks the table wrappers over three kinds of data, a list of objects through a column mapping,
 * a DataTable and an editable default model, and how each keeps sorting, filtering, selection and
 * editing apart from the model. Selection is set and read in model rows while JTable reports view
 * rows. It also checks the exporters, which copy what is on screen into a DataTable, and the tree
 * table's per-level filter popup. pojo and tree build the shared fixtures, and column reads values
 * in view order.
 */
package com.al.gui.jtableexd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.al.ado.DataTable;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Tables over objects, DataTables and DefaultTableModel; their exports; the tree filter. */
public class JTableExdTest {

	/**
	 * Maps each Object[] row to three filterable columns by index: name, nr and on.
	 */
	static final IMapModelPOJO IMAP = new IMapModelPOJO() {
		public boolean isColumnFiltrable(int c) { return true; }
		public String getColumnName(int c) { return new String[] { "name", "nr", "on" }[c]; }
		public int getColumnCount() { return 3; }
		public Object getValueAt(Object o, int c) { return ((Object[]) o)[c]; }
	};

	/**
	 * Builds a sorted table over four rows: b/9/true, ą/10/false, a/2/true and ab/100/false. A
	 * sort string such as "1 1" gives the column then the direction, 1 descending and 0 ascending;
	 * null binds with no initial sort.
	 */
	static JTablePOJOExd pojo(String sort) {
		JTablePOJOExd t = new JTablePOJOExd();
		t.turnOnRowSorter();
		t.getModel().setIMapModelPOJO(IMAP);
		if (sort == null) t.dataBindStrukture(); else t.dataBindStrukture(sort);
		t.getModel().setDataSource(new ArrayList<Object>(Arrays.asList(new Object[] { "b", 9, true },
				new Object[] { "ą", 10, false }, new Object[] { "a", 2, true }, new Object[] { "ab", 100, false })));
		t.dataBind();
		return t;
	}

	/**
	 * Reads one column top to bottom in view order, after sorting and filtering.
	 */
	static ArrayList<Object> column(JTable t, int col) {
		ArrayList<Object> r = new ArrayList<Object>();
		for (int i = 0; i < t.getRowCount(); i++) r.add(t.getValueAt(i, col));
		return r;
	}

	/**
	 * A failure inside r reaches the test wrapped in the InvocationTargetException that
	 * invokeAndWait throws.
	 */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test(timeout = 20000)
	public void pojoTableSortsFiltersSelects() throws Exception {
		onEdt(new Runnable() { public void run() {
			// "1 1": numbers by value, descending (text order would put 100 before 2 and 9)
			JTablePOJOExd t = pojo("1 1");
			assertEquals(Arrays.asList(100, 10, 9, 2), column(t.getJTable(), 1));
			// text by the collator: ą before b (by char code it would come after)
			t.getRowSorter().toggleSortOrder(0);
			ArrayList<Object> names = column(t.getJTable(), 0);
			assertEquals("a", names.get(0));
			assertEquals("b", names.get(3));
			// selection in model rows: model row 0 ("b") is view row 3
			t.setSelectedRow(0);
			assertEquals(3, t.getJTable().getSelectedRow());
			assertEquals(0, t.getSelectedRow());
			// search field filters the chosen column by substring
			t.searchColumn.setSelectedValue(0);
			t.searchText.setText("a");
			assertEquals(Arrays.asList("a", "ab"), column(t.getJTable(), 0));
			t.setSelectedRow(0); // filtered out
			assertTrue(t.isSelectionEmpty());
			assertEquals(-1, t.getSelectedRow());
			t.searchColumn.setSelectedValue(1);
			// "10" matches 10 and 100; a set is used because their order depends on the name sort.
			t.searchText.setText("10");
			assertEquals(new HashSet<Object>(Arrays.asList(10, 100)), new HashSet<Object>(column(t.getJTable(), 1)));
			t.searchText.setText("");
			assertEquals(4, t.getJTable().getRowCount());
			// An out-of-range model row clears the selection instead of throwing.
			t.setSelectedRow(7);
			assertTrue(t.isSelectionEmpty());
		}});
	}

	@Test(timeout = 20000)
	public void columnFilterRules() throws Exception {
		// Filter rules are checked directly on the sorter, without the event thread.
		JTablePOJOExd t = pojo(null);
		FiltersTable f = t.getFiltersTable();
		ElementFiltrTable nr = f.getElementList().get(1);
		assertEquals(ElementFiltrTable.TYPDANYCH.NUMBER, nr.getTypdanych());
		nr.isActive = true;
		// With both ends excluded, 2 < nr < 100 keeps 9 and 10, in model order because no sort was
		// set.
		nr.operator = ElementFiltrTable.OPERATOR.BETWEEN; // ends excluded
		nr.valueLeftEqual = 2;
		nr.valueRight = 100;
		// A disabled filter set gives no row filter at all.
		f.enabled = false;
		assertNull("filter off", f.getRowFilter());
		f.enabled = true;
		t.getRowSorter().setRowFilter(f.getRowFilter());
		assertEquals(Arrays.asList(9, 10), column(t.getJTable(), 1));
		ElementFiltrTable on = f.getElementList().get(2);
		assertEquals(ElementFiltrTable.TYPDANYCH.BOOLEAN, on.getTypdanych());
		on.isActive = true;
		// Adding on = true to the range leaves only b (9, true).
		on.valueLeftEqual = true;
		t.getRowSorter().setRowFilter(f.getRowFilter());
		assertEquals(Arrays.asList((Object) "b"), column(t.getJTable(), 0));
		// Once the filters are cleared, all four rows show again.
		f.clearFiltr();
		t.getRowSorter().setRowFilter(f.getRowFilter());
		assertEquals(4, t.getJTable().getRowCount());
	}

	@Test(timeout = 20000)
	public void dataViewTableShowsDataTable() throws Exception {
		onEdt(new Runnable() { public void run() {
			DataTable dt = new DataTable();
			dt.addNewColumn("id", Integer.class);
			dt.addNewColumn("name", String.class);
			dt.addRow(new Object[] { 3, "c" });
			dt.addRow(new Object[] { 1, "a" });
			JTableDataViewExd t = new JTableDataViewExd();
			t.getModel().setDataTable(dt);
			t.turnOnRowSorter();
			// "0 0" sorts by id ascending, so names read a then c.
			t.dataBindStrukture("0 0");
			t.dataBind();
			JTable j = t.getJTable();
			assertEquals(2, j.getColumnCount());
			assertEquals("name", j.getColumnName(1));
			assertEquals(Integer.class, j.getColumnClass(0));
			assertEquals(Arrays.asList("a", "c"), column(j, 1));
			// A row added to the DataTable shows only after dataBind runs again.
			dt.addRow(new Object[] { 2, "b" });
			t.dataBind();
			assertEquals(Arrays.asList("a", "b", "c"), column(j, 1));
		}});
	}

	@Test(timeout = 20000)
	public void defEditableTableEditsAndTabMovesOn() throws Exception {
		final JTableDefEditableExd[] e = new JTableDefEditableExd[1];
		onEdt(new Runnable() { public void run() {
			e[0] = new JTableDefEditableExd();
			e[0].getModel().setColumnIdentifiers(new Object[] { "a", "b", "c" });
			e[0].getModel().addRow(new Object[] { "1", "2", "3" });
			e[0].getModel().addRow(new Object[] { "4", "5", "6" });
			// Columns 1 and 2 are locked, so only column 0 can be edited.
			e[0].getColumnNotEditable().add(1);
			e[0].getColumnNotEditable().add(2);
			JTable j = e[0].getJTable();
			assertTrue(j.editCellAt(0, 0));
			((JTextField) j.getEditorComponent()).setText("x");
			j.getCellEditor().stopCellEditing();
			assertEquals("x", e[0].getModel().getValueAt(0, 0));
			assertFalse(j.isCellEditable(0, 1));
			// Tab on (0,1): columns 1 and 2 are locked, so editing goes on at the next row's column 0
			j.changeSelection(0, 1, false, false);
			KeyEvent tab = new KeyEvent(j, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_TAB, '\t');
			// The Tab release goes straight to the table's key listeners.
			for (KeyListener k : j.getKeyListeners()) k.keyReleased(tab);
		}});
		// Checked in a separate event-thread task, so any work the listener queued on the event
		// thread has run first.
		onEdt(new Runnable() { public void run() {
			JTable j = e[0].getJTable();
			assertEquals(1, j.getEditingRow());
			assertEquals(0, j.getEditingColumn());
			j.getCellEditor().cancelCellEditing();
			// sorted, the selection still speaks in model rows
			e[0].turnOnRowSorter();
			j.getRowSorter().toggleSortOrder(2);
			// Column 2 holds "3" and "6"; the second toggle makes it descending, so model row 1
			// shows at view row 0.
			j.getRowSorter().toggleSortOrder(2); // descending: model row 1 first
			e[0].setSelectedRow(1);
			assertEquals(0, j.getSelectedRow());
			assertEquals(1, e[0].getSelectedRow());
			// Disabling the wrapper makes every cell read as not editable.
			e[0].setEnabled(false);
			assertFalse(j.isCellEditable(0, 0));
		}});
		onEdt(new Runnable() { public void run() {
			// Tab with no editable cell left and no row sorter ends past the last row
			JTableDefEditableExd l = new JTableDefEditableExd();
			l.getModel().setColumnIdentifiers(new Object[] { "a" });
			l.getModel().addRow(new Object[] { "1" });
			l.setEnabled(false);
			JTable j = l.getJTable();
			j.changeSelection(0, 0, false, false);
			KeyEvent tab = new KeyEvent(j, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_TAB, '\t');
			for (KeyListener k : j.getKeyListeners()) k.keyReleased(tab);
			assertFalse(j.isEditing());
		}});
	}

	@Test(timeout = 20000)
	public void resultSetGettersExportWhatIsShown() throws Exception {
		onEdt(new Runnable() { public void run() {
			// Ascending by nr and filtered to names containing "a", the visible rows are a (2) and
			// ab (100).
			JTablePOJOExd t = pojo("1 0");
			t.searchColumn.setSelectedValue(0);
			t.searchText.setText("a");
			t.getJTable().moveColumn(2, 0); // view: on, name, nr
			// The export follows the view: columns in their moved order and only the rows that
			// pass the filter. Booleans are written as "Tak" or "Nie" and numbers as text.
			DataTable d = new JTableResultSetGetter(t).getDataTable();
			assertEquals(Arrays.asList("on", "name", "nr"), d.getColumnsName());
			assertEquals(2, d.getRowsSize());
			assertEquals(Arrays.asList("Tak", "a", "2"), Arrays.asList(d.getCell(0, 0).getValue(), d.getCell(0, 1).getValue(), d.getCell(0, 2).getValue()));
			assertEquals("Nie", d.getCell(1, 0).getValue());
			assertEquals("100", d.getCell(1, 2).getValue());

			JTreeTableExd tt = tree();
			DataTable r = new JTreeTableResultSetGetter(tt).getDataTable();
			ArrayList<Object> names = new ArrayList<Object>();
			for (int i = 0; i < r.getRowsSize(); i++) names.add(r.getCell(i, 0).getValue());
			// Tree rows come out depth-first without the root, with each child level indented by
			// four spaces.
			assertEquals(Arrays.asList("A", "    a1", "    a2", "B", "    b1"), names);
		}});
	}

	/**
	 * Root with A (a1, a2) and B (b1): one column and two named levels.
	 */
	static JTreeTableExd tree() {
		DefaultTreeTableNodeExd root = new DefaultTreeTableNodeExd("root");
		DefaultTreeTableNodeExd a = new DefaultTreeTableNodeExd("A");
		DefaultTreeTableNodeExd b = new DefaultTreeTableNodeExd("B");
		root.add(a);
		root.add(b);
		a.add(new DefaultTreeTableNodeExd("a1"));
		a.add(new DefaultTreeTableNodeExd("a2"));
		b.add(new DefaultTreeTableNodeExd("b1"));
		JTreeTableExd tt = new JTreeTableExd();
		tt.setRoot(root, Arrays.asList("name"));
		tt.setLevelNames(Arrays.asList("L1", "L2"));
		return tt;
	}

	/**
	 * Child texts as a set, so the check does not depend on order.
	 */
	static HashSet<String> texts(DefaultTreeTableNodeExd n) {
		HashSet<String> s = new HashSet<String>();
		for (int i = 0; i < n.getChildCount(); i++) s.add(n.getChildAt(i).toString());
		return s;
	}

	@Test(timeout = 20000)
	public void treeFilterDialogNarrowsPerLevelAndClears() throws Exception {
		onEdt(new Runnable() { public void run() {
			JTreeTableExd tt = tree();
			// Five rows show because the root itself is not a row.
			assertEquals(5, tt.getJXTreeTable().getRowCount());
			tt.sortByColumn(0);
			tt.sortByColumn(0); // descending: B b1 A a2 a1
			assertEquals("a1", tt.getJXTreeTable().getValueAt(4, 0).toString());
			// The popup is found as a showing JWindow whose first content component is the dialog.
			tt.filtrButton.doClick(); // opens the filter popup
			JTreeTableExdFilterDlg d = null;
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w.isShowing() && w instanceof javax.swing.JWindow)
					d = (JTreeTableExdFilterDlg) ((javax.swing.JWindow) w).getContentPane().getComponent(0);
			// Choosing A at level 1 fills level 2 with A's two children.
			d.values.get(0).setSelectedValue("A"); // fills level 2 with A's children
			assertEquals(2, d.values.get(1).getItemCount());
			d.values.get(1).setSelectedValue("a2");
			d.checkboxs.get(1).doClick(); // checking level 2 checks level 1 too
			assertTrue(d.checkboxs.get(0).isSelected());
			// The dialog's OK action: only A and, under it, a2 remain, giving two rows, and the
			// filter toggle is on.
			d.jButton2_actionPerformed(null);
			assertEquals(new HashSet<String>(Arrays.asList("A")), texts(tt.getRoot()));
			assertEquals(new HashSet<String>(Arrays.asList("a2")), texts((DefaultTreeTableNodeExd) tt.getRoot().getChildAt(0)));
			assertEquals(2, tt.getJXTreeTable().getRowCount());
			assertTrue(tt.toogleFiltr.isSelected());
			assertFalse("OK hides the popup", d.isShowing());

			// A new dialog on the same tree starts from the filter already applied, with level 2
			// still checked.
			d = new JTreeTableExdFilterDlg(tt, tt, tt);
			assertTrue(d.checkboxs.get(1).isSelected());
			d.jButton3_actionPerformed(null); // clear
			d.jButton2_actionPerformed(null);
			assertEquals(new HashSet<String>(Arrays.asList("A", "B")), texts(tt.getRoot()));
			// Restored nodes follow the descending sort again, so B comes first.
			assertEquals("B", tt.getRoot().getChildAt(0).toString()); // restored nodes sorted again
			assertEquals(5, tt.getJXTreeTable().getRowCount());
			assertFalse(tt.toogleFiltr.isSelected());
			assertTrue(tt.getRoot().childrenFilteredRemoved.isEmpty());
			DefaultTreeTableNodeExd a = (DefaultTreeTableNodeExd) tt.getRoot().getChildAt(1);
			// With the filter cleared, a direct insert takes effect as given and is not sorted
			// again.
			tt.getRoot().insert(a, 0);
			assertEquals("A", tt.getRoot().getChildAt(0).toString());
		}});
	}
}
