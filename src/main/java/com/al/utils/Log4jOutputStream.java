package com.al.utils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

/** An OutputStream that writes each text line to a log4j category at the given level. */
public class Log4jOutputStream extends OutputStream {

	private final Category category;
	private final Level level;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();
	private boolean logging;

	public Log4jOutputStream(Category category, Level level) {
		this.category = category;
		this.level = level;
	}

	@Override
	public synchronized void write(int b) {
		if (logging) return; // what the logger itself writes to stderr is dropped, not logged again
		if (b == '\n') {
			flushLine();
		} else if (b != '\r') {
			line.write(b);
		}
	}

	private void flushLine() {
		logging = true;
		try {
			if (line.size() > 0) category.log(level, line.toString());
		} finally {
			logging = false;
			line.reset();
		}
	}

	@Override
	public synchronized void close() {
		flushLine();
	}
}
