/*
 * Checks that fastReplaceAll and its in-place StringBuilder variant match the pattern as literal
 * text rather than a regex, and resume searching after each inserted replacement.
 */
package com.al.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ToolUtilsHelperTest {

	/** Replace-all is literal, resumes after the inserted text and tolerates nulls. */
	@Test
	public void fastReplaceAllRules() {
		assertEquals("it''s ''x''", ToolUtilsHelper.fastReplaceAll("it's 'x'", "'", "''"));
		assertEquals("a-b-c", ToolUtilsHelper.fastReplaceAll("a.b.c", ".", "-"));
		// Parentheses in the pattern and "$1" in the replacement are both taken literally.
		assertEquals("x$1y", ToolUtilsHelper.fastReplaceAll("x(a)y", "(a)", "$1"));
		// Because the search resumes after the inserted text, "a" to "aa" cannot loop forever: 3
		// a's become 6.
		assertEquals("aaaaaa", ToolUtilsHelper.fastReplaceAll("aaa", "a", "aa"));
		assertEquals("ac", ToolUtilsHelper.fastReplaceAll("abc", "b", null));
		assertNull(ToolUtilsHelper.fastReplaceAll(null, "a", "b"));
		assertEquals("abc", ToolUtilsHelper.fastReplaceAll("abc", null, "x"));
		// A null replacement deletes the matches, a null source gives null, and a null or empty
		// pattern returns the source unchanged.
		assertEquals("abc", ToolUtilsHelper.fastReplaceAll("abc", "", "x"));

		StringBuilder sb = new StringBuilder("@A and @A@A");
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(sb, "@A", "@A@A");
		// All three occurrences of "@A" are doubled, and the inserted copies are not matched
		// again.
		assertEquals("@A@A and @A@A@A@A", sb.toString());
		// A null builder is ignored without an exception.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(null, "@A", "x");
	}
}
