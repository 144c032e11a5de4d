/*
 * Formatter that rejects text not matching the whole pattern before the usual conversion; with no
 * pattern set, text passes as in DefaultFormatter.
 */
package com.al.gui.base;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

/** Formatter przyjmujacy tylko tekst pasujacy do wyrazenia regularnego (JFormattedFieldExd). */
public class RegexFormatter extends DefaultFormatter {

	private static final long serialVersionUID = 1L;

	Pattern pattern;

	public RegexFormatter() {
		super();
	}

	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		if (pattern != null) {
			Matcher matcher = pattern.matcher(text);
			// matches() needs the entire text to match, not a part of it: with the pattern [0-9]+,
			// "12a" fails.
			if (!matcher.matches())
				throw new ParseException("Pattern did not match", 0);
		}
		return super.stringToValue(text);
	}
}
