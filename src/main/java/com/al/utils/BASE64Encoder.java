package com.al.utils;

import java.util.Base64;

/** Base64 encoder (RFC 4648 alphabet, no line breaks) used by EncDec. */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
