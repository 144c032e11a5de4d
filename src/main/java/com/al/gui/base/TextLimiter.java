/*
 * Plain text document refusing insertions that would push its length past limit.
 */
package com.al.gui.base;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Dokument ograniczajacy dlugosc tekstu: tekst ponad limit jest odrzucany. */
public class TextLimiter extends PlainDocument {

	private static final long serialVersionUID = 1L;

	int limit;

	public TextLimiter(int limit) {
		this.limit = limit;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			return;
		// A too-long insertion is dropped whole, not cut: at limit 5 with 3 characters held,
		// inserting three more adds nothing.
		if (getLength() + str.length() <= limit)
			super.insertString(offs, str, a);
	}
}
