/*
 * Drives the Swing picker dialogs and panels from the JUnit thread while all Swing work stays on
 * the event thread. Each dialog is built inside invokeAndWait, and then modal() shows it through
 * invokeLater, polls until a JDialog is showing, and runs the driving Runnable on the event
 * thread. That Runnable clicks the buttons that close the dialog, and modal() then waits on a
 * latch until the show call returns. Only after that does the test thread check the outcome. IMAP
 * and rows() supply the shared two-column data, and the panel tests run wholly inside one
 * invokeAndWait.
 */
package com.al.gui.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.al.gui.base.JTextFieldExd;
import com.al.gui.jtableexd.IMapModelPOJO;
import com.al.utils.IActionListinerExd;
import com.al.utils.IActionListinerExdRet;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The pickers, shown modal and driven from the test thread. */
public class JedenWielePickersTest {

	/** Two columns: name and number of an Object[] row. */
	static final IMapModelPOJO IMAP = new IMapModelPOJO() {
		public boolean isColumnFiltrable(int c) { return true; }
		// Column 0 is "name" and every other index is "nr".
		public String getColumnName(int c) { return c == 0 ? "name" : "nr"; }
		public int getColumnCount() { return 2; }
		// Each row must be an Object[] with at least two entries, indexed directly by column.
		public Object getValueAt(Object o, int c) { return ((Object[]) o)[c]; }
	};

	/**
	 * A fresh mutable list is made on each call because the dialogs add, remove and move rows in
	 * place. The order b(10), a(2), c(1) is chosen so that sorting by number gives c, a, b and
	 * sorting by name gives a, b, c.
	 */
	static ArrayList<Object[]> rows() {
		return new ArrayList<Object[]>(Arrays.asList(new Object[] { "b", 10 }, new Object[] { "a", 2 }, new Object[] { "c", 1 }));
	}

	/** Shows a modal window through show (on the EDT), waits for it, runs drive on the EDT, returns show's result. */
	static <T> T modal(final Callable<T> show, Runnable drive) throws Exception {
		// The latch is counted down in finally, so an exception from show still releases the
		// waiting test thread; that exception is stored as the returned value.
		final CountDownLatch done = new CountDownLatch(1);
		// A one-element array lets the anonymous Runnable hand its result back to this thread.
		final Object[] ret = new Object[1];
		// invokeLater is used rather than invokeAndWait because showing a modal dialog blocks
		// until it closes, so waiting on it here would stall before drive could run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try { ret[0] = show.call(); } catch (Exception e) { ret[0] = e; } finally { done.countDown(); }
			}
		});
		// Polls every 20 ms for up to 5 s; the modal dialog keeps pumping events, which is what
		// lets the invokeAndWait below get through.
		long end = System.currentTimeMillis() + 5000;
		while (showingDialog() == null && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertNotNull("dialog shown", showingDialog());
		// drive must close the dialog, otherwise the 5 s await fails with "dialog closed".
		SwingUtilities.invokeAndWait(drive);
		assertTrue("dialog closed", done.await(5, TimeUnit.SECONDS));
		return (T) ret[0];
	}

	/**
	 * Returns the first showing JDialog; each test disposes its dialog before opening the next, so
	 * at most one is expected.
	 */
	static javax.swing.JDialog showingDialog() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof javax.swing.JDialog)
				return (javax.swing.JDialog) w;
		return null;
	}

	static void doubleClick(JTable t) {
		// A synthetic MOUSE_CLICKED with click count 2 at (5,5) is dispatched straight to the
		// table, so no real mouse is needed; the row acted on is the one already selected.
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
	}

	@Test(timeout = 30000)
	public void pickOneFromFilteredList() throws Exception {
		final ArrayList<String> src = new ArrayList<String>(Arrays.asList("alfa", "beta", "gamma"));
		final JedenWieleDlg[] d = new JedenWieleDlg[1];
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			d[0] = new JedenWieleDlg((Frame) null, "t", src, null, "lista");
		}});
		modal(new Callable<Object>() { public Object call() { d[0].setVisible(true); return null; } }, new Runnable() { public void run() {
			assertFalse("OK off with nothing chosen", d[0].jButton5.isEnabled());
			// "mm" matches only "gamma", so the filtered list holds one entry.
			d[0].jList.jTextField1.setText("mm");
			assertEquals(1, d[0].jList.getJList().getModel().getSize());
			d[0].jList.getJList().setSelectedIndex(0);
			assertTrue(d[0].jButton5.isEnabled());
			d[0].jButton5.doClick();
		}});
		assertTrue(d[0].isOk());
		// The index is the position in src (gamma is 2), not the position 0 in the filtered view.
		assertEquals(2, d[0].getSelectedIndex());
		assertEquals("gamma", d[0].getSelectedValue());
		d[0].dispose();

		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			d[0] = new JedenWieleDlg((Frame) null, "t", src, null, "lista");
		}});
		modal(new Callable<Object>() { public Object call() { d[0].setVisible(true); return null; } }, new Runnable() { public void run() {
			// jButton6 leaves isOk false even though a value is selected.
			d[0].setSelectedValue("beta");
			d[0].jButton6.doClick();
		}});
		assertFalse(d[0].isOk());
		d[0].dispose();
	}

	@Test(timeout = 30000)
	public void pickOneFromTableSortedFilteredAddClear() throws Exception {
		final ArrayList<Object[]> src = rows();
		final JedenWieleTableDlg[] d = new JedenWieleTableDlg[1];
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			d[0] = new JedenWieleTableDlg((Frame) null, "t", IMAP, src, null, "lista");
		}});
		// sorted by number (view c, a, b), the first view row is the model row 2
		modal(new Callable<Object>() { public Object call() { d[0].setVisible(true); return null; } }, new Runnable() { public void run() {
			JTable t = d[0].jList.getJTable();
			// Ascending sort on column 1 orders rows by nr: c(1), a(2), b(10).
			t.getRowSorter().toggleSortOrder(1);
			t.setRowSelectionInterval(0, 0);
			// The view row is mapped back to the model, so view row 0 reports model index 2.
			assertEquals(2, d[0].getSelectedIndex());
			doubleClick(t);
		}});
		assertTrue(d[0].isOk());
		assertEquals("c", ((Object[]) d[0].getSelectedValue())[0]);
		d[0].dispose();

		// search field filters the first column; add appends and selects; OK returns the new one
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			d[0] = new JedenWieleTableDlg((Frame) null, "t", IMAP, src, null, "lista");
			// The add action supplies a new row, which the dialog is expected to append to src and
			// select.
			d[0].addDodajAction(new IActionListinerExdRet() { public Object actionPerformed(Object... o) { return new Object[] { "d", 5 }; } });
		}});
		modal(new Callable<Object>() { public Object call() { d[0].setVisible(true); return null; } }, new Runnable() { public void run() {
			// The name column has "a" only in row "a", and no nr value contains "a", so one row
			// remains.
			GuiSpecialPanelsTest.find(d[0].jList, JTextFieldExd.class).setText("a");
			assertEquals(1, d[0].jList.getJTable().getRowCount());
			GuiSpecialPanelsTest.find(d[0].jList, JTextFieldExd.class).setText("");
			d[0].jButton1.doClick();
			// src itself grew from 3 to 4 entries, since the dialog works on the caller's list.
			assertEquals(4, src.size());
			d[0].jButton5.doClick();
		}});
		assertTrue(d[0].isOk());
		assertEquals("d", ((Object[]) d[0].getSelectedValue())[0]);
		d[0].dispose();

		// with clear allowed, OK with nothing chosen; cancel gives not OK
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			d[0] = new JedenWieleTableDlg((Frame) null, "t", IMAP, src, null, "lista");
			d[0].setCanClearChoose(true);
			// After the earlier add, src is b, a, c, d, so src.get(1) is row "a" at index 1; the
			// selection is set before the dialog is shown.
			d[0].setSelectedValue(src.get(1));
		}});
		modal(new Callable<Object>() { public Object call() { d[0].setVisible(true); return null; } }, new Runnable() { public void run() {
			assertEquals(1, d[0].getSelectedIndex());
			// jButton2 clears the choice; with setCanClearChoose(true), OK then closes with an
			// empty selection.
			d[0].jButton2.doClick();
			d[0].jButton5.doClick();
		}});
		assertTrue(d[0].isOk() && d[0].isSelectionEmpty());
		d[0].dispose();
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			d[0] = new JedenWieleTableDlg((Frame) null, "t", IMAP, src, null, "lista");
		}});
		modal(new Callable<Object>() { public Object call() { d[0].setVisible(true); return null; } }, new Runnable() { public void run() {
			d[0].setSelectedIndex(0);
			d[0].jButton6.doClick();
		}});
		assertFalse(d[0].isOk());
		d[0].dispose();
	}

	@Test(timeout = 30000)
	public void multiDialogsMoveItemsAndReturnChosenSide() throws Exception {
		final ArrayList<String> l1 = new ArrayList<String>(Arrays.asList("x", "y", "z"));
		final ArrayList<String> l2 = new ArrayList<String>();
		final JedenWieleMultiDlg[] d = new JedenWieleMultiDlg[1];
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			d[0] = new JedenWieleMultiDlg((Frame) null, "t", l1, l2, "a", "b");
		}});
		// showAndDo returns the dialog's outcome, and modal() hands it back to the test thread.
		Boolean ok = modal(new Callable<Boolean>() { public Boolean call() { return d[0].showAndDo(); } }, new Runnable() { public void run() {
			d[0].jList1.setSelectedIndex(1);
			d[0].jButton1.doClick(); // >
			assertEquals(Arrays.asList("y"), l2);
			d[0].jButton3.doClick(); // >>
			assertEquals(Arrays.asList("y", "x", "z"), l2);
			d[0].jButton4.doClick(); // <<
			assertEquals(Arrays.asList("y", "x", "z"), l1);
			// Trace: after >> and <<, l1 is y, x, z and l2 is empty. Moving z right and back
			// leaves l1 as y, x, z, and moving index 0 (y) right leaves l2 holding only y.
			d[0].jList1.setSelectedIndex(2);
			d[0].jButton1.doClick();
			d[0].jList2.setSelectedIndex(0);
			d[0].jButton2.doClick(); // < back
			d[0].jList1.setSelectedIndex(0);
			d[0].jButton1.doClick();
			d[0].jButton5.doClick();
		}});
		assertTrue(ok);
		assertEquals(Arrays.asList("y"), d[0].getSource2());
		d[0].dispose();

		final ArrayList<Object[]> t1 = rows();
		final ArrayList<Object[]> t2 = new ArrayList<Object[]>();
		final JedenWieleMultiTableDlg[] m = new JedenWieleMultiTableDlg[1];
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			m[0] = new JedenWieleMultiTableDlg((Frame) null, "t", IMAP, t1, t2, "a", "b");
		}});
		// isOk is read only after setVisible returns, that is, after the modal dialog closed.
		ok = modal(new Callable<Boolean>() { public Boolean call() { m[0].setVisible(true); return m[0].isOk(); } }, new Runnable() { public void run() {
			JTable t = m[0].jList1.getJTable();
			t.getRowSorter().toggleSortOrder(0);
			// After sorting by name, view row 2 and model row 2 are both "c".
			t.setRowSelectionInterval(2, 2); // "c", the model row 2
			m[0].jButton1.doClick();
			assertEquals("c", t2.get(0)[0]);
			m[0].jButton3.doClick();
			m[0].jButton4.doClick();
			// >> then << moves every row back, so t1 again holds 3.
			assertEquals(3, t1.size());
			m[0].jList1.getJTable().setRowSelectionInterval(0, 0); // "a"
			doubleClick(m[0].jList1.getJTable());
			// Cancelling does not undo the move already made by the double click, as the asserts
			// below check: t2 keeps "a".
			m[0].jButton6.doClick();
		}});
		assertFalse(ok);
		assertEquals(1, t2.size());
		assertEquals("a", t2.get(0)[0]);
		m[0].dispose();
	}

	@Test(timeout = 30000)
	public void multiPanelsMoveItems() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			ArrayList<String> l1 = new ArrayList<String>(Arrays.asList("x", "y"));
			ArrayList<String> l2 = new ArrayList<String>();
			final int[] fired = new int[1];
			JedenWieleMultiJPanel p = new JedenWieleMultiJPanel(l1, l2, "a", "b");
			// Counts change events; the > click and the <-> swap give 2.
			p.getActionListChangeItems().addActionListiner(new IActionListinerExd() { public void actionPerformed(Object... o) { fired[0]++; } });
			p.jList1.setSelectedIndex(1);
			p.jButton1.doClick();
			// Before the swap, l1 is x and l2 is y; <-> exchanges the two sides' contents.
			p.jButton7.doClick(); // <->
			assertEquals(Arrays.asList("y"), l1);
			assertEquals(Arrays.asList("x"), l2);
			assertEquals(2, fired[0]);

			ArrayList<Object[]> t1 = rows();
			ArrayList<Object[]> t2 = new ArrayList<Object[]>();
			JedenWieleMultiTableJPanel q = new JedenWieleMultiTableJPanel();
			q.init2(IMAP, t1, t2, "a", "b"); // sorted by name: a, b, c
			q.jList1.getJTable().setRowSelectionInterval(0, 0);
			q.jButton1.doClick();
			assertEquals("a", t2.get(0)[0]);
			q.jList2.getJTable().setRowSelectionInterval(0, 0);
			// A double click in the right table moves the selected row back to the left, emptying
			// t2.
			doubleClick(q.jList2.getJTable());
			assertEquals(0, t2.size());
			assertEquals(3, t1.size());
		}});
	}

	@Test(timeout = 30000)
	public void listTextEdOpensPicker() throws Exception {
		final ArrayList<Object[]> src = rows();
		final JListTextEdJPanel[] p = new JListTextEdJPanel[1];
		final Object[] got = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			p[0] = new JListTextEdJPanel();
			// The converter returns column 0, so the text field shows the picked row's name.
			p[0].setPropertyIMap(IMAP, src, null, "t", "l", new IActionListinerExdRet() {
				public Object actionPerformed(Object... o) { return (String) ((Object[]) o[0])[0]; } }, null);
			p[0].getActionListSelectItem().addActionListiner(new IActionListinerExd() { public void actionPerformed(Object... o) { got[0] = o[0]; } });
		}});
		// The button click opens the picker modally, so doClick itself blocks until the driver
		// closes the dialog.
		modal(new Callable<Object>() { public Object call() { p[0].getJButton().doClick(); return null; } }, new Runnable() { public void run() {
			// With setPropertyIMap the picker is a JedenWieleTableDlg; index 1 is row "a".
			JedenWieleTableDlg d = (JedenWieleTableDlg) showingDialog();
			d.setSelectedIndex(1);
			d.jButton5.doClick();
			d.dispose();
		}});
		assertEquals(src.get(1), p[0].getSelecteditem());
		assertEquals(src.get(1), got[0]);
		assertEquals("a", p[0].getJTextField().getText());

		// over a plain list the first click (nothing picked yet) opens the list picker
		final ArrayList<Object> names = new ArrayList<Object>(Arrays.asList("x", "y"));
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			p[0] = new JListTextEdJPanel();
			// With setProperty over a plain list the picker is a JedenWieleDlg.
			p[0].setProperty(names, null, "t", "l", null);
		}});
		modal(new Callable<Object>() { public Object call() { p[0].getJButton().doClick(); return null; } }, new Runnable() { public void run() {
			JedenWieleDlg d = (JedenWieleDlg) showingDialog();
			d.setSelectedIndex(1);
			d.jButton5.doClick();
			d.dispose();
		}});
		assertEquals("y", p[0].getSelecteditem());
	}
}
