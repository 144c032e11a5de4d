/*
 * Serializes an annotated record to bytes in annotation order with the Fileds2Bytes and
 * Fileds2BytesLittleEndian mappers. It compares the bytes with a fixed hex layout and reads them
 * back into a zeroed record. Annotation size 0 uses the field's natural width; a positive size
 * sets the width of a number, of each array element, or of a zero-padded array or string. The
 * expected layout is 1+2+3+8+4+4+6+2+8+4 = 42 bytes.
 */
package com.al.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Fileds2BytesTest {

	public static class Rec {
		@Fileds2BytesOSAnnotation(order = 1, size = 0) public byte b = (byte) 0xF1;
		@Fileds2BytesOSAnnotation(order = 2, size = 0) public short s = (short) 0x8234;
		@Fileds2BytesOSAnnotation(order = 3, size = 3) public int i = 0x123456;
		@Fileds2BytesOSAnnotation(order = 4, size = 0) public long l = -5L;
		@Fileds2BytesOSAnnotation(order = 5, size = 2) public long[] la = { 1, 0x203 };
		@Fileds2BytesOSAnnotation(order = 6, size = 4) public byte[] ba = { 9, 8 };
		@Fileds2BytesOSAnnotation(order = 7, size = 6) public String str = "abc";
		@Fileds2BytesOSAnnotation(order = 8, size = 2) public byte b2 = 7;
		@Fileds2BytesOSAnnotation(order = 9, size = 0) public double d = -2.5;
		@Fileds2BytesOSAnnotation(order = 10, size = 0) public float fl = 0.1f;
		/**
		 * Has no annotation, so it is neither written nor read.
		 */
		public int notAnnotated = 1;
	}

	/**
	 * Every annotated field is set to a value different from Rec's defaults, so a successful
	 * readback proves each field was filled from the bytes.
	 */
	static Rec empty() {
		Rec r = new Rec();
		r.b = 0; r.s = 0; r.i = 0; r.l = 0; r.la = new long[2]; r.ba = new byte[2]; r.str = "xxxxxx"; r.b2 = 0; r.d = 0; r.fl = 0;
		return r;
	}

	static void assertRecord(Rec back) {
		assertEquals((byte) 0xF1, back.b);
		assertEquals((short) 0x8234, back.s);
		assertEquals(0x123456, back.i);
		assertEquals(-5L, back.l);
		assertArrayEquals(new long[] { 1, 0x203 }, back.la);
		assertArrayEquals(new byte[] { 9, 8 }, back.ba);
		// The string comes back with its padding: "abc" followed by three NULs, six characters in
		// all.
		assertEquals("abc\0\0\0", back.str);
		assertEquals(7, back.b2);
		assertEquals(-2.5, back.d, 0.0);
		assertEquals(0.1f, back.fl, 0.0f);
	}

	/** A record written to bytes in annotation order and read back, by both mappers. */
	@Test
	public void recordRoundTrips() throws Exception {
		// -5L is FF..FB in eight bytes; -2.5 and 0.1f appear as their IEEE 754 bit patterns; ba
		// and str are padded with zeros to 4 and 6 bytes.
		String layout = "F1" + "8234" + "123456" + "FFFFFFFFFFFFFFFB" + "0001" + "0203" + "09080000" + "616263000000" + "0007" + "C004000000000000" + "3DCCCCCD";

		Fileds2Bytes f = new Fileds2Bytes(Rec.class);
		// Two spare bytes ahead of the record, which is written at offset 2 and leaves "0000" in
		// front.
		byte[] data = new byte[f.calculateSize(new Rec()) + 2];
		// Returns the number of bytes written, 42.
		assertEquals(42, f.object2ArrayBytes(new Rec(), data, 2));
		assertEquals("0000" + layout, EncDec.bytesToHexString(data));
		Rec back = empty();
		assertEquals(42, f.arrayBytes2Object(back, data, 2));
		assertRecord(back);
		back.str = null;
		// Reading into a null string field still gives the six-character value.
		f.arrayBytes2Object(back, data, 2);
		assertEquals("abc\0\0\0", back.str);

		Fileds2BytesLittleEndian fl = new Fileds2BytesLittleEndian(Rec.class);
		byte[] data2 = new byte[fl.calculateSize(new Rec())];
		assertEquals(42, fl.object2ArrayBytes(new Rec(), data2, 0));
		assertEquals(layout, EncDec.bytesToHexString(data2));
		Rec back2 = empty();
		assertEquals(42, fl.arrayBytes2Object(back2, data2, 0));
		assertRecord(back2);
		back2.str = "";
		fl.arrayBytes2Object(back2, data2, 0);
		assertEquals("abc\0\0\0", back2.str);

		// Widening i from 3 to 4 bytes raises the size from 42 to 43.
		fl.changeSizeFiels("i", 4);
		assertEquals(43, fl.calculateSize(new Rec()));
	}
}
