/*
 * Static helpers for window setup: binding F1 with no modifiers to a listener while the
 * component's window has focus, and choosing the global look and feel from a desktop property and
 * two force flags.
 */
package com.al.gui.base;

import com.al.utils.ExdLogger;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class ToolGuiHelper {

	public static void registerKeyboardActionExForHelpF1(JComponent c, ActionListener anAction) {
		c.registerKeyboardAction(anAction, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
		    JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * For a frame the binding goes on its root pane, since JFrame is not a JComponent.
	 */
	public static void registerKeyboardActionExForHelpF1(JFrame c, ActionListener anAction) {
		c.getRootPane().registerKeyboardAction(anAction,
		    KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
		    JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Ustawienie standardowego schematu kolorow wg systemu, przy okazji jakosc -
	 * standard
	 */
	public static void setUIToDefaultSystem() {
		setUIToDefaultSystem(false, false);
	}

	/**
	 * Ustawienie standardowego schematu kolorow wg systemu jesli nie
	 * forceToPlastic lub forceToSystem
	 * 
	 * @param forceToPlastic
	 */
	public static void setUIToDefaultSystem(boolean forceToPlastic,
	    boolean forceToSystem) {
		try {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Boolean themeActiveWinXP = (Boolean) toolkit
			    .getDesktopProperty("win.xpstyle.themeActive");
			// Where this desktop property is absent the value is null, which counts as no XP
			// theme.
			if (themeActiveWinXP == null) {
				themeActiveWinXP = Boolean.FALSE;
			}
			// Jesli - xp i nie jest wymuszony wyglad plastic lub zrobiony wyglad
			// systemowy
			if ((themeActiveWinXP == true && forceToPlastic == false)
			    || (forceToSystem == true)) {
				// System LookAndFeel
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else {
				// Plastic LookAndFeel
				PlasticXPLookAndFeel plasticXPLookAndFeel = new PlasticXPLookAndFeel();
				// Reached only when forceToSystem is false and either the XP theme is off or
				// forceToPlastic is set; forceToSystem true takes the system branch even when
				// forceToPlastic is also true.
				PlasticLookAndFeel.setPlasticTheme(new ExperienceBlue());
				UIManager.setLookAndFeel(plasticXPLookAndFeel);
			}
		} catch (Exception ex) {
			// A failure here is logged and not rethrown, so callers carry on with whatever look
			// and feel is active.
			ExdLogger.getInstanceRootComAL().error(ex);
		}
	}

}
