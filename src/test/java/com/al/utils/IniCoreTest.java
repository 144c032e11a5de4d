/*
 * Round-trips an IniCore config file through disk: typed values, comments and secured strings are
 * written, then read back from UTF-8 and UTF-16 files. A security key must be set before
 * setSecuredString or getSecuredString, on the writer and on the reader alike. For the DES case
 * the same salt must also be set on both sides. With the wrong key, the getter that takes a
 * default returns that default.
 */
package com.al.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniCoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Write a config with plain and encrypted values, read it back as the service does. */
	@Test
	public void writeReadPlainAndEncryptedValues() throws Exception {
		File f = tmp.newFile("config.ini");
		IniCore w = new IniCore(f);
		w.getComments().add("main settings");
		w.getComments().add("second comment");
		w.setString("timezoneset", "Europe/Warsaw");
		w.setString("list", "a;b");
		w.setInteger("threadpool_max_thread", 8);
		w.setBooleanInteger("jniportcom_load", true);
		w.setSecurityKeyDESAES("key1");
		w.setSecuredString("passaes", "hasło");
		w.write8b();

		String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		// Each entry is written as key=value followed by a semicolon.
		assertTrue(text.contains("timezoneset=Europe/Warsaw;"));
		// Secured values must not appear as plain text anywhere in the file.
		assertFalse(text.contains("hasło"));

		IniCore r = IniCore.getByFileUTF8(f);
		assertEquals(Arrays.asList("main settings", "second comment"), r.getComments());
		assertEquals("Europe/Warsaw", r.getString("timezoneset"));
		// A semicolon inside a value does not survive unchanged: "a;b" reads back as "a:b",
		// because a semicolon ends an entry in this format.
		assertEquals("a:b", r.getString("list"));
		assertEquals(8, r.getInteger("threadpool_max_thread"));
		assertTrue(r.getBooleanInteger("jniportcom_load"));
		// A missing key gives the supplied default for integers and null for strings.
		assertEquals(7, r.getInteger("missing", 7));
		assertNull(r.getString("missing"));
		// Reading the same file a second time must not duplicate the comment list.
		r.read8b();
		assertEquals(Arrays.asList("main settings", "second comment"), r.getComments());
		// Spaces around '=' and the trailing ';' are stripped when a single line is parsed.
		assertEquals("v", IniCore.getString2LinkedHashMap("key = v;").get("key"));

		r.setSecurityKeyDESAES("key1");
		assertEquals("hasło", r.getSecuredString("passaes"));
		r.setSecurityKeyDESAES("otherkey");
		// A different key cannot recover the value, so the two-argument getter falls back to "def"
		// instead of throwing.
		assertEquals("def", r.getSecuredString("passaes", "def"));

		// DES with salt, through a UTF-16 file
		r.setSecurityKeyDESAES("key2");
		r.setSecuritySaltDES("0A1B2C3D4E5F6071");
		r.setSecuredString("passdes", "des-secret");
		File f16 = tmp.newFile("config16.ini");
		r.write16b(f16);
		IniCore r16 = IniCore.getByFileUTF16(f16);
		r16.setSecurityKeyDESAES("key2");
		r16.setSecuritySaltDES("0A1B2C3D4E5F6071");
		assertEquals("des-secret", r16.getSecuredString("passdes"));
	}
}
