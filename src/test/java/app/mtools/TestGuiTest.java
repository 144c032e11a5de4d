/*
 * Starts Driver in a separate JVM, working in an app directory with conf/ copied in and all output
 * sent to out.txt. Driver prints every window that opens and launches TestGui. It then opens the
 * about dialog from the menu, confirms it with OK and asks the main frame to close. The test reads
 * out.txt and requires exit status 0 and the expected trail of lines, so the close path must end
 * the JVM itself and not Driver's own exit codes 3 or 4.
 */
package app.mtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.com.gui.OProgramieDlg;
import app.pellavio.ChildJvm;

import com.al.gui.predefined.JButtonOk;
import com.al.gui.special.GuiSpecialPanelsTest;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TestGui in its own JVM (it ends with System.exit), driven by Driver below. */
public class TestGuiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 90000)
	public void mainWindowAboutDialogAndClosingExitZero() throws Exception {
		File dir = ChildJvm.appDir(tmp.getRoot());
		File out = new File(dir, "out.txt");
		// Driver lives with the tests, so the child gets this JVM's java.class.path instead of
		// ChildJvm's target/classes and target/lib.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Driver.class.getName()).directory(dir)
				.redirectErrorStream(true).redirectOutput(out).start();
		try {
			assertTrue("TestGui did not end", p.waitFor(80, TimeUnit.SECONDS));
		} finally {
			// A child still running after the wait is killed here; exitValue below is only reached
			// when waitFor reported that the process ended.
			p.destroyForcibly();
		}
		String log = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertEquals(log, 0, p.exitValue());
		assertTrue(log, log.contains("InstanceApp: end"));
		assertTrue(log, log.contains("opened TestGuiFrame"));
		assertTrue(log, log.contains("opened OProgramieDlg"));
		assertTrue(log, log.contains("about hidden"));
		assertTrue(log, log.contains("opened CaptureFrame"));
		assertTrue(log, log.contains("opened AppCloseDlg Zamykanie aplikacji"));
	}

	public static class Driver {
		public static void main(String[] args) throws Exception {
			// The listener is added before TestGui starts, so no WINDOW_OPENED is missed. It
			// prints the class name and, for dialogs, the title, which are the strings the test
			// looks for.
			Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
				if (e.getID() == WindowEvent.WINDOW_OPENED)
					System.out.println("opened " + e.getSource().getClass().getSimpleName()
							+ (e.getSource() instanceof Dialog ? " " + ((Dialog) e.getSource()).getTitle() : ""));
			}, AWTEvent.WINDOW_EVENT_MASK);
			TestGui.main(args);
			// waitShowing polls for the frame instead of assuming that main has already shown it.
			TestGuiFrame frame = (TestGuiFrame) waitShowing(TestGuiFrame.class);
			SwingUtilities.invokeLater(() -> frame.jMenuItemOProgramie.doClick());
			Window about = waitShowing(OProgramieDlg.class);
			// invokeAndWait presses OK on the event thread; the loop below then waits until the
			// dialog no longer shows.
			SwingUtilities.invokeAndWait(() -> GuiSpecialPanelsTest.find(about, JButtonOk.class).doClick());
			while (about.isShowing())
				Thread.sleep(50);
			System.out.println("about hidden");
			// Closing the frame is expected to open CaptureFrame and the closing AppCloseDlg and
			// to end the JVM with 0. If nothing ends it within 30 s, exit code 3 makes the test
			// fail.
			SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			Thread.sleep(30000);
			System.exit(3);
		}

		/**
		 * Looks every 50 ms, for up to 400 rounds (about 20 s), for a showing window of class c or
		 * a subclass. On timeout it ends the JVM with code 4, and the null return follows
		 * System.exit.
		 */
		static Window waitShowing(Class<?> c) throws InterruptedException {
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows())
					if (c.isInstance(w) && w.isShowing())
						return w;
				Thread.sleep(50);
			}
			System.exit(4);
			return null;
		}
	}
}
