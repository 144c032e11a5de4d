/*
 * Captures events from the com.al root logger with an in-memory appender. It checks formatted
 * messages and the redirection of System.err, where each completed line becomes one event.
 * System.err and both appenders are restored in finally, since the logger instance and System.err
 * are shared across the JVM.
 */
package com.al.utils;

import static org.junit.Assert.assertEquals;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class ExdLoggerTest {

	/**
	 * Stores every event in a list; requiresLayout returns false, so no layout has to be set.
	 */
	static class ListAppender extends AppenderSkeleton {
		final List<LoggingEvent> events = new ArrayList<>();

		@Override
		protected void append(LoggingEvent e) {
			events.add(e);
		}

		@Override
		public void close() {
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}
	}

	/** Logging through ExdLogger, and stderr redirected to the logger one line per event. */
	@Test
	public void logsAndRedirectsStdErrLineByLine() {
		ExdLogger log = ExdLogger.getInstanceRootComAL();
		ListAppender app = new ListAppender();
		log.getCategory().addAppender(app);
		ListAppender echo = new ListAppender() {
			@Override
			protected void append(LoggingEvent e) {
				System.err.println("appender on stderr"); // as log4j warns with no appender
			}
		};
		PrintStream oldErr = System.err;
		try {
			// Printf-style arguments: "value %d" with 5 renders "value 5".
			log.info("value %d", 5);
			log.redirectStdErrToLogger();
			// One println with an embedded \n yields two events.
			System.err.println("first line\nsecond łódź");
			System.err.print("no newline yet");
			// Text without a newline is held back: 1 info event + 2 lines = 3.
			assertEquals(3, app.events.size());
			// The bare println completes the pending text as the fourth event, at ERROR level.
			System.err.println();

			assertEquals("value 5", app.events.get(0).getRenderedMessage());
			assertEquals(Level.INFO, app.events.get(0).getLevel());
			assertEquals(4, app.events.size());
			assertEquals("first line", app.events.get(1).getRenderedMessage());
			assertEquals("second łódź", app.events.get(2).getRenderedMessage());
			assertEquals("no newline yet", app.events.get(3).getRenderedMessage());
			assertEquals(Level.ERROR, app.events.get(3).getLevel());
			log.getCategory().addAppender(echo);
			System.err.println("last");
			assertEquals(5, app.events.size());
		} finally {
			// redirectStdErrToLogger replaced System.err, so the original stream is put back.
			System.setErr(oldErr);
			log.getCategory().removeAppender(app);
			log.getCategory().removeAppender(echo);
		}
	}
}
