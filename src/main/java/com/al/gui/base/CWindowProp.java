package com.al.gui.base;

import com.al.utils.ExdLogger;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Klasa statyczna udostepniajaca funkcje do operowania parametrami okna.
 */
public class CWindowProp {

	/**
	 * Pobranie aktualnego ustawienia rozmiaru i pozycji okna.
	 * 
	 * @param w
	 *            Okno.
	 * @return Ustawienie okna.
	 */
	public static JWindowPropertiesSaver getWindowPropertiesSaver(Window w) {
		// Stores size and location as two-element lists, width then height and x then y;
		// setWindowSetting expects exactly this layout.
		JWindowPropertiesSaver saver = new JWindowPropertiesSaver();
		{
			ArrayList<Integer> arrSizes = new ArrayList<Integer>();
			Dimension d = w.getSize();
			arrSizes.add((int) d.getWidth());
			arrSizes.add((int) d.getHeight());
			saver.sizes = arrSizes;
		}
		{
			ArrayList<Integer> arrLoc = new ArrayList<Integer>();
			Point p = w.getLocation();
			arrLoc.add((int) p.getX());
			arrLoc.add((int) p.getY());
			saver.location = arrLoc;
		}
		return saver;
	}
	
	/**
	 * Ustawienie rozmiaru pozycji okna.
	 * 
	 * @param w
	 *            Okno.
	 * @param saver
	 *            Ustawienie okna.
	 */
	public static void setWindowSetting(Window w, JWindowPropertiesSaver saver) {
		// A missing or malformed saver leaves the window unchanged rather than failing.
		if (saver == null)
			return;
		if (saver.location == null || saver.sizes == null)
			return;
		if (saver.location.size() != 2 || saver.sizes.size() != 2)
			return;

		int ww = saver.sizes.get(0);
		int h = saver.sizes.get(1);
		int x = saver.location.get(0);
		int y = saver.location.get(1);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// A window running past the right edge moves to x = 0 and is narrowed only if it is wider
		// than the screen. On a 1920 px screen, x=1500 and w=800 become x=0 and w=800.
		if (x + ww > screenSize.getWidth()) {
			if (ww > screenSize.getWidth()) {
				ww = (int) screenSize.getWidth();
			}
			x = 0;
		}

		// The same rule applies vertically. Negative positions are not corrected, and only the
		// primary screen size is checked.
		if (y + h > screenSize.getHeight()) {
			if (h > screenSize.getHeight()) {
				h = (int) screenSize.getHeight();
			}
			y = 0;
		}

		w.setLocation(x, y);
		w.setSize(ww, h);
	}

	/**
	 * Funkcja wyliczajaca wspolrzedne skladowe punktu (x,y) w ktorym nalezy
	 * okno umiesic w zaleznosci od rozmiaru ekranu i chceanej lokalizacji
	 * srodka okna.
	 * 
	 * @param okna
	 *            Szyktwo okna do przechowania wielkosci parametru wejsciowego.
	 * @return Obiekt z pozycja.
	 */
	public static Point getCalcScreenPosCenter(Dimension okna) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The passed Dimension is changed in place, so the caller's size object is clamped to the
		// screen.
		if (okna.height > screenSize.height)
			okna.height = screenSize.height;
		if (okna.width > screenSize.width)
			okna.width = screenSize.width;
		// For a 1920x1080 screen and an 800x600 window this gives (560, 240).
		return new Point((screenSize.width - okna.width) / 2,
				(screenSize.height - okna.height) / 2);
	}

	/**
	 * Ustawienie pozycji okna.
	 * 
	 * @param win
	 *            Okno.
	 */
	public static void setCalsScreenPosCenter(Window win) {
		Dimension framesize = win.getSize();
		win.setLocation(getCalcScreenPosCenter(framesize));
	}

	/**
	 * Funkcja wyliczajaca wspolrzedne skladowe punktu (x,y) w ktorym nalezy
	 * okno umiesic w zaleznosci od rozmiaru ekranu i chceanej lokalizacji
	 * srodka okna. Uwzglednia to ze okno jest tworzone jako modalne.
	 * 
	 * @param owner
	 *            Okno modalne.
	 * @param framesize
	 *            Szyktwo okna do przechowania wielkosci parametru wejsciowego.
	 * @return Obiekt z pozycja.
	 */
	public static Point getCalsWindowPosCenter(Window owner, Dimension framesize) {
		// An owner that is not on screen has no screen location, so the screen-centred position
		// stands in for its origin.
		Point screenpointowner = (owner.isShowing()) ? owner
				.getLocationOnScreen() : new Point(getCalcScreenPosCenter(framesize));
		Dimension ownersize = owner.getSize();
		int modx = (ownersize.width - framesize.width) / 2;
		int mody = (ownersize.height - framesize.height) / 2;
		// When the frame is as large as or larger than the owner, the offset is 0 and the frame
		// aligns with the owner's top-left corner instead of extending beyond it.
		int x = (ownersize.width <= (framesize.width + modx)) ? (0)
				: (modx);
		x += screenpointowner.x;
		int y = (ownersize.height <= (framesize.height + mody)) ? (0)
				: (mody);
		y += screenpointowner.y;
		Point ppoint = new Point(x, y);
		return ppoint;
	}

	/**
	 * Ustawienie pozycji okna uwzglednia to ze okno jest tworzone jako modalne.
	 * 
	 * 
	 * @param owner
	 *            Okno modalne.
	 * @param win
	 *            Okno.
	 */
	public static void setCalsWindowPosCenter(Window owner, Window win) {
		Dimension framesize = win.getSize();
		win.setLocation(getCalsWindowPosCenter(owner, framesize));
	}

	/**
	 * Przechwycenie obrazu calego okna.
	 * 
	 * @param window
	 *            Okno ktoerego obraz bedzie pobrany.
	 * @return Szablon z przechwyconym obrazem.
	 */
	public static BufferedImage captureWholeContentPaneFrameByRobot(JFrame window) {
		try {
			Robot robot = new Robot();
			// Bounds are relative to the parent, so the origin is converted to screen coordinates
			// before the capture; any window covering this area appears in the image.
			Rectangle screen = window.getContentPane().getBounds();
			Point loc = screen.getLocation();
			SwingUtilities.convertPointToScreen(loc,
					window.getContentPane().getParent());
			screen.setLocation(loc);
			return robot.createScreenCapture(screen);
		} catch (Exception ex) {
			// Failures, including a Robot that cannot be created in headless mode, are logged and
			// give null.
			ExdLogger.getInstanceRootComAL().error(ex);
			return null;
		}
	}

	/**
	 * Przechwycenie obrazu calego okna.
	 * 
	 * @param window
	 *            Okno ktoerego obraz bedzie pobrany.
	 * @return Szablon z przechwyconym obrazem.
	 */
	public static BufferedImage captureWholeContentPaneWindowByRobot(JWindow window) {
		try {
			Robot robot = new Robot();
			Rectangle screen = window.getContentPane().getBounds();
			Point loc = screen.getLocation();
			SwingUtilities.convertPointToScreen(loc,
					window.getContentPane().getParent());
			screen.setLocation(loc);
			return robot.createScreenCapture(screen);
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().error(ex);
			return null;
		}
	}
	
	/**
	 * Przechwycenie obrazu calego okna.
	 * 
	 * @param window
	 *            Okno ktoerego obraz bedzie pobrany.
	 * @return Szablon z przechwyconym obrazem.
	 */
	public static BufferedImage captureWholeContentPaneFrameByRootPane(JFrame window) {
		try {
			// A root pane that has not been laid out has zero size, and the BufferedImage
			// constructor then throws, which is logged and gives null.
			Dimension dim = window.getRootPane().getSize();
			BufferedImage image = new BufferedImage(dim.width, dim.height,
					BufferedImage.TYPE_INT_RGB);
			// Paints off-screen, so overlapping windows do not appear in the image, unlike a Robot
			// capture.
			window.getRootPane().paint(image.createGraphics());
			return image;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().error(ex);
			return null;
		}
	}

	/**
	 * Przechwycenie obrazu calego okna.
	 * 
	 * @param window
	 *            Okno ktoerego obraz bedzie pobrany.
	 * @return Szablon z przechwyconym obrazem.
	 */
	public static BufferedImage captureWholeContentPaneWindowByRootPane(JWindow window) {
		try {
			Dimension dim = window.getRootPane().getSize();
			BufferedImage image = new BufferedImage(dim.width, dim.height,
					BufferedImage.TYPE_INT_RGB);
			window.getRootPane().paint(image.createGraphics());
			return image;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().error(ex);
			return null;
		}
	}
}
