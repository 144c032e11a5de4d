/*
 * Builds the special panels, popups and dialogs on the event thread and drives them through real
 * clicks, shown frames and window events, as a user would. Several tests put a panel in a frame
 * from showFrame, and the @After method disposes every window, so nothing carries over from one
 * test to the next. The file chooser test polls the window list until the chooser shows, and find
 * searches a window for a component of a given class.
 */
package com.al.gui.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.al.gui.base.ExdFileFilterFileChooser;
import com.al.gui.base.JButtonBackgroundImage;
import com.al.gui.icons.ComIkonyResGetter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Panels and popups of com.al.gui.special, on the EDT under Xvfb. */
public class GuiSpecialPanelsTest {

	/**
	 * The frame most recently built by showFrame; the chooser search skips it.
	 */
	JFrame frame;

	/**
	 * The folder and its files are removed after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	interface EdtBody {
		void run() throws Exception;
	}

	/**
	 * Runs the body on the event thread and waits for it, then rethrows any Throwable on the test
	 * thread as an Exception or an Error.
	 */
	static void onEdt(EdtBody body) throws Exception {
		Throwable[] err = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				body.run();
			} catch (Throwable e) {
				err[0] = e;
			}
		});
		if (err[0] instanceof Exception)
			throw (Exception) err[0];
		if (err[0] != null)
			throw (Error) err[0];
	}

	/**
	 * Builds and shows a 400x300 frame holding c. The field is read after invokeAndWait returns,
	 * so the new frame is already set.
	 */
	JFrame showFrame(Component c) throws Exception {
		onEdt(() -> {
			frame = new JFrame("g3");
			frame.getContentPane().add(c);
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		return frame;
	}

	/**
	 * Disposes every window, including popups and dialogs, so none is left showing for the next
	 * test.
	 */
	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test(timeout = 20000)
	public void listFilterKeepsMatchesAndMapsRowsToSource() throws Exception {
		onEdt(() -> {
			JListFiltrJPanel p = new JListFiltrJPanel();
			p.setSource(new ArrayList<Object>(Arrays.asList("Tab", "xyz", "ABC")));
			// "ab" keeps "Tab" and "ABC", regardless of case, and drops "xyz".
			p.jTextField1.setText("ab");
			JList<?> list = p.getJList();
			assertEquals(2, list.getModel().getSize());
			assertEquals("ABC", list.getModel().getElementAt(1).toString());
			list.setSelectedIndex(1);
			// Visible row 1 ("ABC") maps back to source index 2.
			assertEquals(2, p.getSelectedIndex());
			assertEquals("ABC", p.getSelectedValue());
			// a source row hidden by the filter cannot be selected
			p.setSelectedIndex(1);
			assertEquals(2, p.getSelectedIndex());
			// After reLoadSource all three source rows are listed.
			p.reLoadSource();
			assertEquals(3, list.getModel().getSize());
		});
	}

	@Test(timeout = 20000)
	public void orderPanelMovesItemsUpAndDown() throws Exception {
		onEdt(() -> {
			JListKolejnoscJPanel p = new JListKolejnoscJPanel();
			ArrayList<Object> src = new ArrayList<Object>(Arrays.asList("a", "b", "c"));
			// The panel moves items inside src itself, so the asserts read the caller's list.
			p.setSource(src);
			// With nothing selected both move buttons are disabled.
			assertFalse(p.jButtonColor1.isEnabled() || p.jButtonColor2.isEnabled());
			p.setSelectedValue("b");
			p.jButtonColor2.doClick();
			assertEquals(Arrays.asList("a", "c", "b"), src);
			assertEquals("b", p.getSelectedValue());
			// "b" is now last, so moving it down is disabled; two moves up then bring it to the
			// top and disable moving up.
			assertFalse(p.jButtonColor2.isEnabled());
			p.jButtonColor1.doClick();
			p.jButtonColor1.doClick();
			assertEquals(Arrays.asList("b", "a", "c"), src);
			assertFalse(p.jButtonColor1.isEnabled());
		});
	}

	@Test(timeout = 30000)
	public void fileChooserPutsChosenPathInTheField() throws Exception {
		File chosen = tmp.newFile("card.bin");
		JFileChJPanel[] p = new JFileChJPanel[1];
		onEdt(() -> {
			p[0] = new JFileChJPanel();
			p[0].setFilter(new ExdFileFilterFileChooser("bin", "bin"));
		});
		showFrame(p[0]);
		// The click is queued, not awaited, because the chooser dialog blocks until it is closed.
		SwingUtilities.invokeLater(() -> p[0].jButtonColor1.doClick());
		JFileChooser[] fc = new JFileChooser[1];
		// Polls every 50 ms until a showing window other than the frame holds a JFileChooser; the
		// test timeout bounds the wait.
		while (fc[0] == null) {
			Thread.sleep(50);
			onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w != frame)
						fc[0] = find(w, JFileChooser.class);
			});
		}
		onEdt(() -> {
			assertSame(p[0].getFilter(), fc[0].getFileFilter());
			fc[0].setSelectedFile(chosen);
			// Approving closes the chooser, and the panel takes the chosen path.
			fc[0].approveSelection();
		});
		onEdt(() -> assertEquals(chosen.getAbsolutePath(), p[0].getFile().getAbsolutePath()));
	}

	@Test(timeout = 20000)
	public void waitPopupAndWaitDialogShowAndHide() throws Exception {
		JListFiltrJPanel owner = new JListFiltrJPanel();
		JFrame f = showFrame(owner);
		onEdt(() -> {
			JPopupWaitTrans.createAndDisplayDefaultIntance(owner, "Czekaj");
			JPopupWaitTrans popup = JPopupWaitTrans.getInstanceWithoutCreated();
			assertTrue(popup.isShowing());
			// The popup's owner is the frame that holds the panel passed in.
			assertSame(f, popup.getWindowOwner());
			assertEquals("Czekaj", popup.getText());
			Window first = SwingUtilities.getWindowAncestor(popup);
			// Showing the popup again hides the first popup's window and shows a new instance.
			JPopupWaitTrans.createAndDisplayDefaultIntance(owner, "Czekaj"); // replaces the first
			assertFalse(first.isShowing());
			popup = JPopupWaitTrans.getInstanceWithoutCreated();
			JPopupWaitTrans.setVisibleFalseDefaultIntance();
			assertFalse(popup.isShowing());

			JWaitLoadDlg.createAndDisplayDefaultIntance(f, "Czekaj");
			JWaitLoadDlg dlg = JWaitLoadDlg.getInstanceWithoutCreated();
			assertTrue(dlg.isShowing());
			JWaitLoadDlg.setVisibleFalseDefaultIntance();
			assertFalse(dlg.isShowing());
		});
	}

	@Test(timeout = 20000)
	public void outlookPanelTabsAndButtons() throws Exception {
		onEdt(() -> {
			JOutlookPanelExd p = new JOutlookPanelExd();
			int[] clicks = new int[1];
			p.addTab("Dane");
			p.addButtonAction("Dane", "Lista", ComIkonyResGetter.getUrl("ok.png"), e -> clicks[0]++);
			JButtonBackgroundImage b = p.getButton("Dane", "Lista");
			assertNotNull(b);
			assertSame(p.getZakladka("Dane"), b.getParent());
			p.selectButton("Dane", "Lista");
			assertEquals(1, clicks[0]);
			assertEquals("Lista", p.currentSelectTitle);
		});
	}

	@Test(timeout = 20000)
	public void decoratedPanelsForwardShowAndHideToTheirContent() throws Exception {
		JPanelExdExd[] holder = new JPanelExdExd[1];
		int[] added = new int[2];
		onEdt(() -> {
			holder[0] = new JPanelExdExd(new JFrame());
			holder[0].setTitle("Tytul");
			// The counters record addedActionPerform and removedActionPerform calls on the first
			// content.
			holder[0].setContent(new JPanelExcExdClient(holder[0]) {
				private static final long serialVersionUID = 1L;

				public void addedActionPerform() {
					added[0]++;
				}

				public void removedActionPerform() {
					added[1]++;
				}
			});
			assertSame(holder[0].getWindowOwner(), holder[0].getContent().getWindowOwner());
		});
		JFrame f = showFrame(holder[0]);
		onEdt(() -> {
			// Showing the frame counts one add; taking the holder out of the frame counts one
			// remove.
			assertEquals(1, added[0]);
			f.getContentPane().remove(holder[0]);
			assertEquals(1, added[1]);
			// new content while shown takes the old one out of the holder and tells it
			JPanelExcExdClient first = holder[0].getContent();
			// Adding the holder back counts a second add.
			f.getContentPane().add(holder[0], "West");
			assertEquals(2, added[0]);
			holder[0].setContent(new JPanelExcExdClient() {
				private static final long serialVersionUID = 1L;

				public void addedActionPerform() {
				}

				public void removedActionPerform() {
				}
			});
			// Replacing the content while shown detaches the old content and counts its remove.
			assertNull(first.getParent());
			assertEquals(2, added[1]);
			f.getContentPane().remove(holder[0]);

			JPanelTitleBarPanel bar = new JPanelTitleBarPanel("Pasek");
			JPanelTitleDecorated dec = new JPanelTitleDecorated();
			dec.setTitle("Dekor");
			JNumberJCheckPanel num = new JNumberJCheckPanel();
			f.getContentPane().add(bar, "North");
			f.getContentPane().add(dec, "Center");
			f.getContentPane().add(num, "South");
			f.validate();
			// The title bar's bottom inset is larger than its top inset.
			assertTrue(bar.getTitleBar().getInsets().bottom > bar.getTitleBar().getInsets().top);
			BufferedImage img = new BufferedImage(f.getWidth(), f.getHeight(), BufferedImage.TYPE_INT_RGB);
			f.getRootPane().paint(img.createGraphics());
			assertEquals("Pasek", bar.getTitle());
			// the number is editable only while the box is ticked
			assertFalse(num.getJSpinnerDoubleExd().isEnabled());
			num.jCheckBox1.doClick();
			assertTrue(num.isEnabledData());
			assertTrue(num.getJSpinnerDoubleExd().isEnabled());
			num.setValue(2.5);
			assertEquals(2.5, num.getValue(), 0.0);
		});
	}

	/**
	 * Dialog client that records each callback name in call order.
	 */
	static class Client extends JDialogExdDefButClient {
		private static final long serialVersionUID = 1L;
		boolean veto;
		ArrayList<String> calls = new ArrayList<String>();

		Client(JDialogExdDefBut d) {
			super(d);
		}

		/**
		 * OK hides the dialog itself.
		 */
		public void okActionPerformed(ActionEvent e) {
			calls.add("ok");
			setVisibleFalse();
		}

		public void anulujActionPerformed(ActionEvent e) {
			calls.add("anuluj");
		}

		public void f1Pressed() {
			calls.add("f1");
		}

		/**
		 * Throwing SygnalizeNotHideException when veto is set keeps the dialog open.
		 */
		public void jDialogExdButtonHandleClose() throws SygnalizeNotHideException {
			calls.add("close");
			if (veto)
				throw new SygnalizeNotHideException();
		}
	}

	@Test(timeout = 20000)
	public void defaultButtonDialogOkCancelAndVetoOnClose() throws Exception {
		onEdt(() -> {
			// setVisibleTrue must not block here, since the test goes on in the same event-thread
			// task.
			JDialogExdDefBut d = new JDialogExdDefBut(null, "Dialog", false);
			Client c = new Client(d);
			assertSame(d, c.getWindowOwner());
			c.setEnableButtonOk(false);
			assertFalse(d.jButtonOk.isEnabled());
			c.setEnableButtonOk(true);
			c.setVisibleTrue();
			d.jButtonOk.doClick();
			assertFalse(d.isVisible());

			c.setVisibleTrue();
			// Cancel only records the call, yet the dialog still ends up hidden.
			d.jButtonAnuluj.doClick();
			assertFalse(d.isVisible());

			c.setVisibleTrue();
			c.veto = true;
			// The closing event goes straight to the dialog: with the veto it stays visible,
			// without it it hides, and each attempt records "close".
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			assertTrue(d.isVisible());
			c.veto = false;
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			assertFalse(d.isVisible());
			d.f1Pressed();
			assertEquals(Arrays.asList("ok", "anuluj", "close", "close", "f1"), c.calls);
		});
	}

	/** The first component of the given type inside c, searched depth-first. */
	public static <T> T find(Container c, Class<T> type) {
		// Each child is tested before its own children are searched. Null means no match, which
		// keeps the chooser polling loop waiting.
		for (Component ch : c.getComponents()) {
			if (type.isInstance(ch))
				return type.cast(ch);
			if (ch instanceof Container) {
				T t = find((Container) ch, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
