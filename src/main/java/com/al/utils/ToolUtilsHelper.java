package com.al.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ToolUtilsHelper {

	/** Literal (not regex) replace of every occurrence; null-tolerant. */
	public static String fastReplaceAll(String str, String what, String with) {
		if ((str == null) || (what == null) || (what.length() == 0)) return str;
		if (str.indexOf(what) < 0) return str;
		StringBuilder sb = new StringBuilder(str);
		fastReplaceAllAsStringBuilderNotCopy(sb, what, with);
		return sb.toString();
	}

	/** Literal replace in place; the search resumes after the inserted text. */
	public static void fastReplaceAllAsStringBuilderNotCopy(StringBuilder sb, String what, String with) {
		if ((sb == null) || (what == null) || (what.length() == 0)) return;
		if (with == null) with = "";
		int idx = sb.indexOf(what);
		while (idx >= 0) {
			sb.replace(idx, idx + what.length(), with);
			idx = sb.indexOf(what, idx + with.length());
		}
	}

	public static boolean equal(Object o1, Object o2) {
		return EqualsUtil.areEqual(o1, o2);
	}

	public static String quotePattern(String s) {
		return Pattern.quote(s);
	}

	public static HashMap getHashMap(Object... keyValues) {
		HashMap map = new HashMap();
		for (int i = 0; i + 1 < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
		return map;
	}

	public static byte[] readFullyStream(DataInputStream din, int len) throws IOException {
		byte[] buf = new byte[len];
		din.readFully(buf);
		return buf;
	}

	/** The extension without the dot, null when the name has none. */
	public static String getFileExtension(String name) {
		if (name == null) return null;
		int dot = name.lastIndexOf('.');
		if ((dot < 0) || (dot == name.length() - 1)) return null;
		return name.substring(dot + 1);
	}
}
