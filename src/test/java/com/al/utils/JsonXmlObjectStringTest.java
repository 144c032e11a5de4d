/*
 * Exercises the serialisation helpers used for messages and files. GsonFactory supplies Gson
 * instances for JSON; XStreamHelper handles XML files and deep copies; Object2String covers
 * string, zipped, XML and JSON encodings plus gzip. Msg is the shared sample object. Its fixed
 * field defaults make exact output checks possible, and its annotated field shows which encoders
 * leave a value out.
 */
package com.al.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.Gson;

public class JsonXmlObjectStringTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class Msg implements Serializable {
		private static final long serialVersionUID = 1L;
		public String cls = "smdprfd";
		public int offset = 3;
		/**
		 * Epoch 0 and 1000 ms serialise to "1970-01-01 00:00:00" and "1970-01-01 00:00:01" under
		 * the GMT Gson, whatever the machine's own time zone is.
		 */
		public Date when = new Date(0);
		public Timestamp ts = new Timestamp(1000);
		/**
		 * Marked for exclusion, so no JSON produced here may contain "hidden".
		 */
		@GsonExcludeAnnotation
		public String secret = "hidden";
		/**
		 * Appears in the output as an explicit "nul":null, so this Gson writes null fields rather
		 * than dropping them.
		 */
		public String nul = null;
		public List<Integer> list = new ArrayList<>(List.of(1, 2));
	}

	/** JSON as the websocket uses it (objects, HashMapExd messages, dates, excluded fields). */
	@Test
	public void gsonFactoryJson() {
		Gson g = GsonFactory.getGsonUGMT();
		String js = g.toJson(new Msg());
		// Fields come out in declaration order, and secret is absent.
		assertEquals("{\"cls\":\"smdprfd\",\"offset\":3,\"when\":\"1970-01-01 00:00:00\",\"ts\":\"1970-01-01 00:00:01\",\"nul\":null,\"list\":[1,2]}", js);
		Msg back = g.fromJson(js, Msg.class);
		assertEquals(0L, back.when.getTime());
		assertEquals(1000L, back.ts.getTime());
		assertEquals(List.of(1, 2), back.list);

		HashMapExd m = GsonFactory.getGsonU().fromJson(
				"{\"cls\":\"localfile\",\"cmd\":\"readfile\",\"n\":5,\"big\":12345678901,\"f\":1.5,\"ok\":true,\"arr\":[1,\"x\",{\"k\":null}],\"sub\":{\"a\":1}}",
				HashMapExd.class);
		assertEquals("localfile", m.getString("cls"));
		// Whole JSON numbers become Integer when they fit in an int, Long above the int range and
		// BigInteger above the long range. Here 5 is an Integer, 12345678901 a Long and
		// 18446744073709551616 (2^64) a BigInteger.
		assertEquals(5, m.get("n"));
		assertEquals(12345678901L, m.get("big"));
		assertEquals(new BigInteger("18446744073709551616"), GsonFactory.getGsonU().fromJson("{\"h\":18446744073709551616}", HashMapExd.class).get("h"));
		assertEquals(1.5, m.getDoublePrimitive("f"), 0);
		assertTrue(m.getBooleanPrimitive("ok"));
		assertEquals(1, m.getHashMapExd("sub").getIntegerPrimitive("a"));
		Object[] arr = m.getObjectArray("arr");
		assertEquals("x", arr[1]);
		// Nested JSON objects, even inside arrays, become HashMapExd rather than plain maps, so
		// the typed getters work at every level.
		assertTrue(arr[2] instanceof HashMapExd);

		HashMapExd reply = new HashMapExd();
		reply.put("cls", "localidle");
		reply.put("cmd", "idle");
		assertEquals("{\"cls\":\"localidle\",\"cmd\":\"idle\"}", GsonFactory.getInstanceGsonU().toJson(reply));
	}

	/** XStream file round trip (the language file), deep copy, and Object2String codecs. */
	@Test
	public void xstreamAndObject2String() throws Exception {
		HashMap<String, Object> lang = new HashMap<>();
		HashMap<String, String> sub = new HashMap<>();
		sub.put("k", "zażółć");
		lang.put("sub", sub);
		// The same map is stored under two keys, so the round trip can check that XStream keeps
		// shared references: after reading, both keys point to one object.
		lang.put("again", sub);
		File f = new File(tmp.getRoot(), "lang_pl.xml");
		XStreamHelper.getInstance().toXMLFile(f, lang);
		HashMap<String, Object> lb = (HashMap<String, Object>) XStreamHelper.getInstance().fromXMLFile(f);
		assertEquals(lang, lb);
		assertSame(lb.get("sub"), lb.get("again"));
		// fromXMLCE returns null instead of throwing on malformed XML.
		assertNull(XStreamHelper.getInstance().fromXMLCE("<bad"));
		// It also returns null when the decoded type differs from the requested class, as with an
		// Integer read back where a String was asked for.
		assertNull(XStreamHelper.getInstance().fromXMLCE(String.class, XStreamHelper.getInstance().toXML(5)));
		Msg copy = XStreamHelper.deepCopyObject(new Msg());
		assertEquals(List.of(1, 2), copy.list);

		Msg mm = new Msg();
		mm.offset = 42;
		String ser = Object2String.convertObjectToString(mm);
		assertEquals(42, ((Msg) Object2String.convertStringToObject(Msg.class, ser)).offset);
		// Asking for the wrong class gives null, not a ClassCastException.
		assertNull(Object2String.convertStringToObject(String.class, ser));
		assertEquals(42, ((Msg) Object2String.convertStringToObjectZipped(Msg.class, Object2String.convertObjectToStringZipped(mm))).offset);
		assertEquals(42, ((Msg) Object2String.convertToObjectZipped(Msg.class, Object2String.convertObjectToZipped(mm))).offset);
		assertEquals(42, ((Msg) Object2String.convertStringToObjectXml(Msg.class, Object2String.convertObjectToStringXml(mm))).offset);
		Object json = Object2String.convertStringToObjectJSON(Msg.class, null, Object2String.convertObjectToStringJSON(mm));
		assertEquals(42, ((Msg) json).offset);
		assertFalse(Object2String.convertObjectToStringJSON(mm).contains("hidden"));
		// Fifty identical bytes compress well, so the gzip output, header included, comes out
		// shorter than the input.
		byte[] plain = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa".getBytes();
		byte[] gz = Object2String.bytesToGzippedBytesBest(plain);
		assertTrue(gz.length < plain.length);
		assertArrayEquals(plain, Object2String.gzippedBytesToBytes(gz));
	}
}
