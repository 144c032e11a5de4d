package com.al.web.tool.unformat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class UnifiedFormatPSTTest {

	@UnFormatObjLsAN(cl = Item.class, kod = 0x0105)
	public static class Item {
		@UnFormatAN(kod = 1) public int num;
		@UnFormatAN(kod = 2) public long big;
		@UnFormatAN(kod = 3) public String text;
		@UnFormatAN(kod = 4, stringAsAscii = true) public String ascii;
		@UnFormatAN(kod = 5) public byte[] blob;
		@UnFormatAN(kod = 6, cl = Integer.class) public ArrayList<Integer> ints;
		@UnFormatAN(kod = 7, useRealFloatDouble = true) public double real;
		@UnFormatAN(kod = 8) public double scaled;
		@UnFormatAN(kod = 9, dateAsGMTEpoch = true) public Date when;
		@UnFormatAN(kod = 10) public boolean flag;
		@UnFormatAN(kod = 11) public short sh;
	}

	@UnFormatObjLsAN(cl = Head.class, kod = 7)
	public static class Head {
		@UnFormatAN(kod = 1) public String name;
	}

	@UnFormatRtObjLsAN(numberAgrtd = 3)
	public static class Root {
		public Head head;
		@UnFormatObjLsAN(cl = Item.class) public ArrayList<Item> items;
	}

	static Item item(int n) {
		Item it = new Item();
		it.num = 70000 + n;
		it.big = 0x1122334455667788L + n;
		it.text = "zażółć " + n;
		it.ascii = "ascii" + n;
		byte[] blob = new byte[300 + 200 * n]; // long-form lengths (>= 128), odd low bytes
		for (int i = 0; i < blob.length; i++) blob[i] = (byte) (i * 7 + n);
		it.blob = blob;
		it.ints = new ArrayList<Integer>(Arrays.asList(1, 300, -5, 1 << 30));
		it.real = Math.PI * n;
		it.scaled = 12.5 + n;
		it.when = new Date(1700000000000L + n * 1000L);
		it.flag = n % 2 == 0;
		it.sh = (short) -2;
		return it;
	}

	static Root root() {
		Root r = new Root();
		r.head = new Head();
		r.head.name = "head";
		r.items = new ArrayList<Item>(Arrays.asList(item(0), item(1)));
		return r;
	}

	static void assertItem(Item e, Item a) {
		assertEquals(e.num, a.num);
		assertEquals(e.big, a.big);
		assertEquals(e.text, a.text);
		assertEquals(e.ascii, a.ascii);
		assertArrayEquals(e.blob, a.blob);
		assertEquals(e.ints, a.ints);
		assertEquals(e.real, a.real, 0.0);
		assertEquals(e.scaled, a.scaled, 0.001);
		assertEquals(e.when, a.when);
		assertEquals(e.flag, a.flag);
		assertEquals(e.sh, a.sh);
	}

	static void assertRoot(Root e, Root a) {
		assertEquals(e.head.name, a.head.name);
		assertEquals(e.items.size(), a.items.size());
		for (int i = 0; i < e.items.size(); i++) assertItem(e.items.get(i), a.items.get(i));
	}

	/** The three framings of each codec: stream CRC only, CRC first without length, length + CRC32 / MD5. */
	@Test(timeout = 20000)
	public void roundTripEveryFramingBigEndian() throws Exception {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		Root r = root();
		boolean[][] modes = { { true, false }, { false, true }, { false, false } };
		for (boolean[] m : modes) {
			UnifiedFormatPST pst = new UnifiedFormatPST();
			byte[] b = pst.toByteArray(r, m[0], m[1], tz);
			assertRoot(r, (Root) pst.fromByteArray(b, Root.class, m[0], m[1], tz));
		}
		UnifiedFormatPST md5 = new UnifiedFormatPST();
		md5.sizeLimitCrc32Md5 = 16;
		byte[] b = md5.toByteArray(r, false, false, tz);
		assertEquals(md5.getLengthFullPartial(b), b.length);
		assertRoot(r, (Root) md5.fromByteArray(b, Root.class, false, false, tz));
		// a single record read back through its class-code header
		Item it = item(2);
		assertItem(it, (Item) UnifiedFormatPST.readObjectOH(UnifiedFormatPST.writeObject(it, tz), Item.class, tz));
	}

	@Test(timeout = 20000)
	public void roundTripEveryFramingLittleEndian() throws Exception {
		Root r = root();
		boolean[][] modes = { { true, false }, { false, true }, { false, false } };
		for (boolean[] m : modes) {
			UnifiedFormatPSTLittleEndian pst = new UnifiedFormatPSTLittleEndian();
			byte[] b = pst.toByteArray(r, m[0], m[1]);
			assertRoot(r, (Root) pst.fromByteArray(b, Root.class, m[0], m[1]));
		}
		UnifiedFormatPSTLittleEndian md5 = new UnifiedFormatPSTLittleEndian();
		md5.sizeLimitCrc32Md5 = 16;
		byte[] b = md5.toByteArray(r, false, false);
		assertEquals(md5.getLengthFullPartial(b), b.length);
		assertRoot(r, (Root) md5.fromByteArray(b, Root.class, false, false));
		Item it = item(2);
		assertItem(it, (Item) UnifiedFormatPSTLittleEndian.readObjectOH(UnifiedFormatPSTLittleEndian.writeObject(it), Item.class));
	}
}
