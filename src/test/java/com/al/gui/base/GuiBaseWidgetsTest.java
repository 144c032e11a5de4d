/*
 * Builds each base Swing widget on the event thread and checks the rule it adds to plain Swing:
 * text length limits, regex-only input, spinner bounds and day spans, padded titled borders, the
 * tri-state click cycle, and window bounds saved and put back on screen. Every test body goes
 * through onEdt, so failures raised on the event thread still fail the test.
 */
package com.al.gui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Base widgets of com.al.gui.base, on the EDT. */
public class GuiBaseWidgetsTest {

	/**
	 * Like Runnable, but the body may throw checked exceptions such as ParseException.
	 */
	interface EdtBody {
		void run() throws Exception;
	}

	/**
	 * Runs the body on the event thread and waits for it. It catches Exception and Error
	 * separately and rethrows them on the test thread, so a failed assertion (an Error) reaches
	 * JUnit unwrapped.
	 */
	static void onEdt(EdtBody body) throws Exception {
		Exception[] err = new Exception[1];
		Error[] aerr = new Error[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				body.run();
			} catch (Exception e) {
				err[0] = e;
			} catch (Error e) {
				aerr[0] = e;
			}
		});
		if (err[0] != null)
			throw err[0];
		if (aerr[0] != null)
			throw aerr[0];
	}

	@Test(timeout = 20000)
	public void textLimitRefusesTextPastTheLength() throws Exception {
		onEdt(() -> {
			JTextFieldExd field = new JTextFieldExd();
			field.setMaxLen(5);
			field.setText("abc");
			field.setCaretPosition(3);
			// Inserting "defg" at caret 3 would make 7 characters against a limit of 5, so the
			// whole insert is refused; "de" makes exactly 5 and is kept.
			field.replaceSelection("defg");
			assertEquals("abc", field.getText());
			field.replaceSelection("de");
			assertEquals("abcde", field.getText());

			JTextAreaExd area = new JTextAreaExd();
			area.setMaxLen(3);
			// "abcd" is over the limit of 3, so nothing is written and the area stays empty.
			area.setText("abcd");
			assertEquals("", area.getText());
			area.setText("abc");
			assertEquals("abc", area.getText());
		});
	}

	@Test(timeout = 20000)
	public void regexFormatterAcceptsOnlyMatchingText() throws Exception {
		onEdt(() -> {
			JFormattedFieldExd field = new JFormattedFieldExd();
			RegexFormatter f = field.getRegexFormatter();
			f.setPattern(Pattern.compile("\\d{3}"));
			field.setValue("123");
			// The formatter instance survives setValue, so the pattern set on it still applies.
			assertSame(f, field.getRegexFormatter());
			assertEquals("456", f.stringToValue("456"));
			try {
				f.stringToValue("12a");
				fail("12a must not parse");
			} catch (ParseException expected) {
			}
			// "12a" fails \d{3}, so commitEdit throws and the committed value stays "123".
			field.setText("12a");
			try {
				field.commitEdit();
				fail("12a must not commit");
			} catch (ParseException expected) {
			}
			assertEquals("123", field.getValue());
		});
	}

	@Test(timeout = 20000)
	public void spinnersStepWithinTheirRangeAndDatesSpanTheDay() throws Exception {
		onEdt(() -> {
			JSpinnerDoubleExd d = new JSpinnerDoubleExd();
			// From 2.5 the next value is 3.0, a step of 0.5; at 10 there is no next value, so 10
			// is the top of the range.
			d.setParam(1, 0, 10, 0.5, "#.#");
			d.setVarDoubleValue(2.5);
			assertEquals(3.0, (Double) d.getNextValue(), 0.0);
			d.setVarDoubleValue(10);
			assertNull(d.getNextValue());

			JSpinnerIntegerExd i = new JSpinnerIntegerExd();
			i.setParam(0, 0, 3, 1, "#");
			// At 0, the bottom of the range 0 to 3, there is no previous value; from 2 the next is
			// 3.
			assertNull(i.getPreviousValue());
			i.setVarIntegerValue(2);
			assertEquals(3, i.getNextValue());

			JSpinnerDateExd s = new JSpinnerDateExd();
			Calendar c = Calendar.getInstance();
			c.set(2024, Calendar.MARCH, 5, 13, 45, 10);
			s.setValue(c.getTime());
			Calendar start = Calendar.getInstance();
			// Both day bounds stay on the 5th: the start has hour 0 and the end hour 23.
			start.setTime(s.getValueForStartDay());
			Calendar end = Calendar.getInstance();
			end.setTime(s.getValueForEndDay());
			assertEquals(5, start.get(Calendar.DAY_OF_MONTH));
			assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
			assertEquals(5, end.get(Calendar.DAY_OF_MONTH));
			assertEquals(23, end.get(Calendar.HOUR_OF_DAY));
			// The value read back is earlier than the exact instant set from the calendar.
			assertTrue(s.getValue().before(new Date(c.getTimeInMillis())));
			// A null date is accepted and read back as null.
			s.setValue(null);
			assertNull(s.getValue());
		});
	}

	@Test(timeout = 20000)
	public void bordersPaintAndTitleIsPadded() throws Exception {
		onEdt(() -> {
			JPanelDefaultTitled panel = new JPanelDefaultTitled();
			panel.setTitle("Lista");
			// The title is stored padded with one space on each side.
			assertEquals(" Lista ", ((TitleBorderExd) panel.getBorder()).getTitle());
			assertTrue(((TitleBorderExd) panel.getBorder()).getBorder() instanceof OvalBorderExd);
			panel.setSize(200, 100);
			BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
			// Paints into an off-screen image so the border drawing code runs without showing a
			// window.
			panel.paint(img.createGraphics());
		});
	}

	@Test(timeout = 20000)
	public void triStateBoxCyclesOnClickAndTellsListeners() throws Exception {
		onEdt(() -> {
			JTriStateCheckBox box = new JTriStateCheckBox("Wszystkie", JTriStateCheckBox.State.UNCHECKED);
			ArrayList<JTriStateCheckBox.State> seen = new ArrayList<JTriStateCheckBox.State>();
			// The listener reads the state after each click, which shows the order UNCHECKED,
			// CHECKED, PARTIAL and back to UNCHECKED.
			box.addActionListener(e -> seen.add(box.getState()));
			box.doClick();
			box.doClick();
			box.doClick();
			assertEquals(Arrays.asList(JTriStateCheckBox.State.CHECKED, JTriStateCheckBox.State.PARTIAL,
					JTriStateCheckBox.State.UNCHECKED), seen);
			// After the clicks the button model is not left pressed.
			assertFalse(box.getModel().isPressed());
		});
	}

	@Test(timeout = 20000)
	public void windowSettingsAreSavedRestoredAndKeptOnScreen() throws Exception {
		onEdt(() -> {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			JFrame a = new JFrame();
			JFrame b = new JFrame();
			try {
				a.setBounds(10, 20, 300, 200);
				JWindowPropertiesSaver saver = CWindowProp.getWindowPropertiesSaver(a);
				// The saver keeps width and height, then x and y, as two-element lists.
				assertEquals(Arrays.asList(300, 200), saver.sizes);
				assertEquals(Arrays.asList(10, 20), saver.location);
				// Applying a saver to a second frame gives it the first frame's bounds.
				CWindowProp.setWindowSetting(b, saver);
				assertEquals(a.getBounds(), b.getBounds());

				// past the right edge: moved to x = 0, width kept
				saver.location = new ArrayList<Integer>(Arrays.asList(screen.width - 100, 20));
				CWindowProp.setWindowSetting(b, saver);
				assertEquals(new Point(0, 20), b.getLocation());
				assertEquals(300, b.getWidth());

				// malformed saver leaves the window as it was
				saver.sizes = new ArrayList<Integer>(Arrays.asList(1));
				CWindowProp.setWindowSetting(b, saver);
				assertEquals(new Point(0, 20), b.getLocation());

				// an owner not on screen: centred on the screen
				Point p = CWindowProp.getCalsWindowPosCenter(a, new Dimension(300, 200));
				// Frame a is not shown, so the 300x200 box is centred on the whole screen.
				assertEquals(new Point((screen.width - 300) / 2, (screen.height - 200) / 2), p);
			} finally {
				a.dispose();
				b.dispose();
			}
		});
	}
}
