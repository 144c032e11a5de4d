package com.al.utils;

import java.io.IOException;
import java.util.Base64;

/** Base64 decoder used by EncDec; line breaks and other whitespace in the text are skipped. */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		if (text == null) throw new CEStreamExhausted();
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isWhitespace(c)) sb.append(c);
		}
		try {
			return Base64.getDecoder().decode(sb.toString());
		} catch (IllegalArgumentException e) {
			throw new CEFormatException(e.getMessage());
		}
	}
}
