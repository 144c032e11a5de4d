/*
 * Tests the big-endian UnifiedFormatPST codec and the UnifiedFormatPSTLittleEndian codec on the
 * annotated record classes declared here, mostly by writing a value and reading it back. The
 * builders item(n) and root() make fixture values, and assertItem and assertRoot compare the
 * result field by field. Other tests pin down the exact header and length bytes, check that
 * flipped bytes and wrong class codes are refused, and edit one field in place with
 * modifySingleField. The big-endian calls take a TimeZone, UTC in most tests, while the
 * little-endian calls take none.
 */
package com.al.web.tool.unformat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class UnifiedFormatPSTTest {

	/**
	 * Record with class code 0x0105, which modifySingleField addresses later; its fields use every
	 * UnFormatAN option the tests check, one option per field.
	 */
	@UnFormatObjLsAN(cl = Item.class, kod = 0x0105)
	public static class Item {
		@UnFormatAN(kod = 1) public int num;
		@UnFormatAN(kod = 2) public long big;
		@UnFormatAN(kod = 3) public String text;
		@UnFormatAN(kod = 4, stringAsAscii = true) public String ascii;
		@UnFormatAN(kod = 5) public byte[] blob;
		@UnFormatAN(kod = 6, cl = Integer.class) public ArrayList<Integer> ints;
		/**
		 * Stored as a real floating-point value, so assertItem compares it with zero tolerance,
		 * unlike scaled below, which goes through fixed point and allows 0.001.
		 */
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

	/**
	 * The same 3 is passed explicitly to the array writers and readers in
	 * partialReadersFillTheRoot.
	 */
	@UnFormatRtObjLsAN(numberAgrtd = 3)
	public static class Root {
		/**
		 * This field has no annotation of its own, so it relies on Head's class code 7.
		 */
		public Head head;
		@UnFormatObjLsAN(cl = Item.class) public ArrayList<Item> items;
	}

	/**
	 * The values change with n so the items differ from each other: num is 70000 + n, which needs
	 * 17 bits and so three bytes (used by the modifySingleField tests); the text holds non-ASCII
	 * letters; the blob lengths are 300, 500 and 700 for n = 0, 1 and 2; ints mixes a value above
	 * one byte, a negative value and 1 << 30; flag is true only for even n.
	 */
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

	/**
	 * The checks are exact except for scaled, which may come back rounded to the fixed-point
	 * precision.
	 */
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

	/**
	 * Items are compared by index, so the codec must keep the list order.
	 */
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
		// Each row is one framing, and its two flags are given unchanged to both toByteArray and
		// fromByteArray.
		boolean[][] modes = { { true, false }, { false, true }, { false, false } };
		for (boolean[] m : modes) {
			// A fresh codec for each mode, so no state carries over from one framing to the next.
			UnifiedFormatPST pst = new UnifiedFormatPST();
			byte[] b = pst.toByteArray(r, m[0], m[1], tz);
			assertRoot(r, (Root) pst.fromByteArray(b, Root.class, m[0], m[1], tz));
		}
		UnifiedFormatPST md5 = new UnifiedFormatPST();
		// The limit is lowered to 16, far below the encoded root (the blobs alone are 300 + 500
		// bytes), so this run frames data past the size limit.
		md5.sizeLimitCrc32Md5 = 16;
		byte[] b = md5.toByteArray(r, false, false, tz);
		// The length the frame reports must match the whole array, with no trailing or missing
		// bytes.
		assertEquals(md5.getLengthFullPartial(b), b.length);
		assertRoot(r, (Root) md5.fromByteArray(b, Root.class, false, false, tz));
		// a single record read back through its class-code header
		Item it = item(2);
		assertItem(it, (Item) UnifiedFormatPST.readObjectOH(UnifiedFormatPST.writeObject(it, tz), Item.class, tz));
	}

	@Test(timeout = 20000)
	public void roundTripEveryFramingLittleEndian() throws Exception {
		// Same flow as the big-endian test, except that the little-endian calls take no TimeZone.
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

	/** The partial readers take class code 7 (one zero byte) and fill the given root, in both byte orders. */
	@Test(timeout = 20000)
	public void partialReadersFillTheRoot() throws Exception {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		UnifiedFormatPST be = new UnifiedFormatPST();
		UnifiedFormatPSTLittleEndian le = new UnifiedFormatPSTLittleEndian();
		Root p = new Root();
		// The partial readers fill the Root they are given instead of returning one, so p is
		// replaced with a new Root before each call; root() builds equal data every time it is
		// called.
		be.fromByteArrayPartial(be.toByteArray(root(), false, false, tz), p, tz);
		assertRoot(root(), p);
		be.fromByteArrayPartialNoHeader(be.toByteArrayNoHeader(root(), tz), p = new Root(), tz);
		assertRoot(root(), p);
		le.fromByteArrayPartial(le.toByteArray(root(), false, false), p = new Root());
		assertRoot(root(), p);
		le.fromByteArrayPartialNoHeader(le.toByteArrayNoHeader(root()), p = new Root());
		assertRoot(root(), p);
		// A Head and an Item go into one array frame, and the reader returns a map from each class
		// to the objects read for it; each assertion expects exactly one Head.
		ArrayList<Object> objs = new ArrayList<Object>(Arrays.asList(root().head, item(0)));
		ArrayList<Class> classes = new ArrayList<Class>(Arrays.asList(Head.class, Item.class));
		assertEquals(1, be.fromByteArrayPartialArray(be.toByteArrayArray(objs, 3, false, false, tz), classes, 3, tz).get(Head.class).size());
		assertEquals(1, be.fromByteArrayPartialNoHeaderArray(be.toByteArrayNoHeaderArray(objs, tz), classes, tz).get(Head.class).size());
		assertEquals(1, le.fromByteArrayPartialArray(le.toByteArrayArray(objs, 3, false, false), classes, 3).get(Head.class).size());
		assertEquals(1, le.fromByteArrayPartialNoHeaderArray(le.toByteArrayNoHeaderArray(objs), classes).get(Head.class).size());
	}

	/**
	 * Neither scalar asks for useRealFloatDouble, so both go through fixed point.
	 */
	@UnFormatObjLsAN(cl = Fixed.class, kod = 12)
	public static class Fixed {
		@UnFormatAN(kod = 1) public double d;
		@UnFormatAN(kod = 2) public float f;
		@UnFormatAN(kod = 3, cl = Float.class) public ArrayList<Float> fl;
		@UnFormatAN(kod = 4, cl = Double.class) public ArrayList<Double> dl;
	}

	/** Fixed-point values round to the nearest unit of the precision; a Float list gets floats. */
	@Test(timeout = 20000)
	public void fixedPointRoundsToNearest() throws Exception {
		Fixed x = new Fixed();
		// 0.29 and 4.35 have no exact binary value (the double 0.29 is just under 0.29), so
		// cutting off instead of rounding to the nearest unit would come back one unit low and
		// fail the 1e-9 check.
		x.d = 0.29;
		x.f = 4.35f;
		x.fl = new ArrayList<Float>(Arrays.asList(0.29f));
		x.dl = new ArrayList<Double>(Arrays.asList(4.35));
		Fixed be = (Fixed) UnifiedFormatPST.readObjectOH(UnifiedFormatPST.writeObject(x, null), Fixed.class, null);
		Fixed le = (Fixed) UnifiedFormatPSTLittleEndian.readObjectOH(UnifiedFormatPSTLittleEndian.writeObject(x), Fixed.class);
		for (Fixed a : new Fixed[] { be, le }) {
			assertEquals(0.29, a.d, 1e-9);
			assertEquals(4.35f, a.f, 1e-6f);
			// Exact equality with a Float object: a Double element would not be equal, because
			// Float.equals rejects a Double.
			assertEquals(Float.valueOf(0.29f), a.fl.get(0));
			assertEquals(4.35, a.dl.get(0), 1e-9);
		}
	}

	@UnFormatObjLsAN(cl = Blob.class, kod = 11)
	public static class Blob {
		@UnFormatAN(kod = 1) public byte[] b;
	}

	/**
	 * Zero-filled payload; only its length matters to the length-form tests.
	 */
	static Blob blob(int n) {
		Blob b = new Blob();
		b.b = new byte[n];
		return b;
	}

	/** Field lengths: up to 127 in one byte, from 128 in the 4-byte form with the flag in the first byte. */
	@Test(timeout = 20000)
	public void fieldLengthForms() throws Exception {
		// Big-endian output begins with class code 11 in two bytes (0, 11), then field code 1,
		// then a one-byte length of 127.
		byte[] b = UnifiedFormatPST.writeObject(blob(127), null);
		assertArrayEquals(new byte[] { 0, 11, 1, 127 }, Arrays.copyOf(b, 4));
		b = UnifiedFormatPST.writeObject(blob(200), null);
		// At 200 the first length byte is 0x80, with its top bit set to mark the long form, and
		// the last three bytes are 0, 0, 200.
		assertArrayEquals(new byte[] { 0, 11, 1, (byte) 0x80, 0, 0, (byte) 200 }, Arrays.copyOf(b, 7));
		assertEquals(200, ((Blob) UnifiedFormatPST.readObjectOH(b, Blob.class, null)).b.length);
		b = UnifiedFormatPSTLittleEndian.writeObject(blob(127));
		// In little-endian order the class code's low byte comes first, so the header reads 11, 0.
		assertArrayEquals(new byte[] { 11, 0, 1, 127 }, Arrays.copyOf(b, 4));
		b = UnifiedFormatPSTLittleEndian.writeObject(blob(200));
		assertArrayEquals(new byte[] { 11, 0, 1, (byte) 0xC8, 1, 0, 0 }, Arrays.copyOf(b, 7));
		assertEquals(200, ((Blob) UnifiedFormatPSTLittleEndian.readObjectOH(b, Blob.class)).b.length);
	}

	/** Any flipped byte in any framing, or a wrong class code, is refused with WrongFormatUNFException. */
	@Test(timeout = 20000)
	public void corruptBytesAreRefused() throws Exception {
		// One byte is flipped at a time, at the first byte, the tenth byte, the middle and the
		// last byte, in every framing and in both byte orders; every case must raise
		// WrongFormatUNFException, not return a value.
		TimeZone tz = TimeZone.getTimeZone("UTC");
		Root r = root();
		boolean[][] modes = { { true, false }, { false, true }, { false, false } };
		for (boolean[] m : modes) {
			byte[] b = UnifiedFormatPST.getInstance().toByteArray(r, m[0], m[1], tz);
			byte[] le = UnifiedFormatPSTLittleEndian.getInstance().toByteArray(r, m[0], m[1]);
			for (int pos : new int[] { 0, 9, b.length / 2, b.length - 1 }) {
				// Each flip works on a fresh copy, so exactly one byte differs from the valid
				// output.
				byte[] c = b.clone();
				c[pos] ^= 0x10;
				try {
					UnifiedFormatPST.getInstance().fromByteArray(c, Root.class, m[0], m[1], tz);
					fail("BE corrupt byte " + pos + " accepted");
				} catch (WrongFormatUNFException expected) {
				}
				c = le.clone();
				c[pos] ^= 0x10;
				try {
					UnifiedFormatPSTLittleEndian.getInstance().fromByteArray(c, Root.class, m[0], m[1]);
					fail("LE corrupt byte " + pos + " accepted");
				} catch (WrongFormatUNFException expected) {
				}
			}
		}
		try {
			// A Blob (class code 11) is read as a Head (class code 7), so the class code check has
			// to reject it.
			UnifiedFormatPST.readObjectOH(UnifiedFormatPST.writeObject(blob(1), tz), Head.class, tz);
			fail("wrong class code accepted");
		} catch (WrongFormatUNFException expected) {
		}
	}

	/** modifySingleField rewrites a value in place and re-seals the checksum the readers verify. */
	@Test(timeout = 20000)
	public void modifySingleFieldKeepsFrameValid() throws Exception {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		byte[] b = UnifiedFormatPST.getInstance().toByteArray(root(), false, false, tz);
		// The arguments are Item's class code, field code 1 (num), the new value 70123 and a width
		// of 3 bytes, which fits 70123 (0x111EB); the frame is then read through the same
		// checksum-verifying fromByteArray.
		UnifiedFormatPST.getInstance().modifySingleField(b, 0x0105, 1, 70123, 3);
		Root back = (Root) UnifiedFormatPST.getInstance().fromByteArray(b, Root.class, false, false, tz);
		assertEquals(70123, back.items.get(1).num);
		byte[] le = UnifiedFormatPSTLittleEndian.getInstance().toByteArray(root(), false, false);
		UnifiedFormatPSTLittleEndian.getInstance().modifySingleField(le, 0x0105, 1, 70123, 3);
		back = (Root) UnifiedFormatPSTLittleEndian.getInstance().fromByteArray(le, Root.class, false, false);
		assertEquals(70123, back.items.get(0).num);
	}

	@Test(timeout = 20000)
	public void nullListIsSkipped() throws Exception {
		Item it = item(0);
		// A null list is left out when written and comes back as null, not as an empty list.
		it.ints = null;
		assertEquals(null, ((Item) UnifiedFormatPST.readObjectOH(UnifiedFormatPST.writeObject(it, null), Item.class, null)).ints);
		assertEquals(null, ((Item) UnifiedFormatPSTLittleEndian.readObjectOH(UnifiedFormatPSTLittleEndian.writeObject(it), Item.class)).ints);
	}

	@Test(timeout = 20000)
	public void modifySingleFieldRefusesTooWideInt() throws Exception {
		byte[] b = UnifiedFormatPST.getInstance().toByteArray(root(), false, false, TimeZone.getTimeZone("UTC"));
		try {
			// 1 << 30 needs four bytes, so it cannot go into the three-byte width given.
			UnifiedFormatPST.getInstance().modifySingleField(b, 0x0105, 1, 1 << 30, 3);
			fail("4-byte value written into a 3-byte field");
		} catch (WrongFormatUNFException expected) {
		}
	}
}
