/*
 * Runs the value, byte, date, template and map conversions through their expected results.
 * datesAndFormatting changes the default time zone and restores it in finally.
 * templatesListsAndMaps changes Cfg.port and resets it afterwards, so neither test leaks state
 * into the others.
 */
package com.al.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

public class ConversionsTest {

	/**
	 * Src and Dst share field names with different types, so TypeConv.map must convert int to long
	 * and String to int and carry the Date across.
	 */
	public static class Src {
		public int a = 7;
		public String b = "12";
		public Date c = new Date(0);
	}

	public static class Dst {
		public long a;
		public int b;
		public Date c;
	}

	/**
	 * Static fields read and written by ClassWRStr under keys formed as prefix, underscore and
	 * field name.
	 */
	public static class Cfg {
		public static int port = 1;
		public static String host = "h";
	}

	/** TypeConv and NumberConv, the value and byte conversions the records and maps rest on. */
	@Test
	public void typeAndNumberConversions() throws Exception {
		assertEquals(42, TypeConv.getInteger("42"));
		// Bad text gives 0 from getInteger and null from getInteger2.
		assertEquals(0, TypeConv.getInteger("x"));
		assertNull(TypeConv.getInteger2("x"));
		assertEquals(3, TypeConv.getInteger(3.9));
		// The bytes are read big-endian: 1*256 + 0 = 256.
		assertEquals(256L, TypeConv.getLong(new byte[] { 1, 0 }));
		// 300 = 0x012C, written big-endian in two bytes as 1, 44.
		assertArrayEquals(new byte[] { 1, 44 }, TypeConv.getBytes(300));
		assertEquals("CAFE", TypeConv.getString(new byte[] { (byte) 0xCA, (byte) 0xFE }));
		assertEquals(5, TypeConv.convertTo(int.class, "5", null));
		assertEquals(2.5, TypeConv.convertTo(Double.class, "2.5", null));
		// The formatter from getInstanceS rounds to six decimals: 0.1234567 becomes "0.123457".
		assertEquals("0.123457", TypeConv.convertTo(String.class, 0.1234567, DataFormater.getInstanceS()));
		Dst d = (Dst) TypeConv.map(Dst.class, new Src(), null);
		assertEquals(7L, d.a);
		assertEquals(12, d.b);
		assertEquals(0L, d.c.getTime());
		// BigDecimal.equals compares scale, so the result must be exactly "0.1" with scale 1.
		assertEquals(new java.math.BigDecimal("0.1"), TypeConv.getBigDecimal(0.1));
		assertEquals(java.math.BigInteger.ONE, TypeConv.getBigInteger(1.5));
		assertNull(TypeConv.getSqlTimestamp("x"));

		byte[] b = new byte[8];
		NumberConv.to4BytesFromInt(b, 0, 0x12345678);
		NumberConv.to4BytesFromIntLittleEndian(b, 4, 0x12345678);
		// The first four bytes are big-endian (12345678) and the last four little-endian
		// (78563412).
		assertEquals("1234567878563412", EncDec.bytesToHexString(b));
		assertEquals(0x12345678, NumberConv.readNByteOfIntFromBuffer(b, 0, 4));
		assertEquals(0x12345678, NumberConv.readNByteOfIntLittleEndianFromBuffer(b, 4, 4));
		// The two bytes are split across streams, so the read must continue past the first
		// stream's single byte and leave 0x56 unread.
		InputStream split = new SequenceInputStream(new ByteArrayInputStream(new byte[] { 0x12 }), new ByteArrayInputStream(new byte[] { 0x34, 0x56 }));
		assertEquals(0x1234, NumberConv.readNByteOfIntFromBuffer(split, 2));
		assertEquals(0x56, split.read());
		// Four 0xFF bytes read unsigned give 2^32 - 1.
		assertEquals(4294967295L, NumberConv.from4BytesToUnsignedLong(new byte[] { -1, -1, -1, -1 }, 0));
		assertEquals(65534, NumberConv.from2BytesToInt(new byte[] { -1, -2 }, 0));
		assertArrayEquals(new byte[] { 0x56, 0x34, 0x12 }, NumberConv.writeNByteOfLongLittleEndianToBufferM(3, 0x123456));
		assertEquals(0xABCDEF, NumberConv.from3BytesToInt(NumberConv.writeNByteOfIntToBufferM(3, 0xABCDEF), 0));
		byte[] b8 = new byte[8];
		NumberConv.to8bytesFromLong(b8, 0, -2L);
		assertEquals(-2L, NumberConv.from8BytesToLong(b8, 0));
		assertEquals(3, NumberConv.findMinimalLengthLong(0x123456));
	}

	/** DateUtils, DataFormater and RomanNumeral output. */
	@Test
	public void datesAndFormatting() throws Exception {
		TimeZone old = TimeZone.getDefault();
		try {
			// Warsaw in November is UTC+1, so local 08:40:12 is 07:40:12 GMT.
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
			Date t = DateUtils.getDateFromLocalString("2018-11-27 08:40:12");
			assertEquals("2018-11-27 07:40:12", DateUtils.getDateAsGMTString(t));
			assertEquals("2018-11-27 08:00:00", DateUtils.getDateAsLocalString(DateUtils.getFirstInHourTimeForTime(t)));
			assertEquals("2018-11-27 23:59:59", DateUtils.getDateAsLocalString(DateUtils.getLastTimeInDayForTime(t)));
			assertEquals("2018-11-01 08:40:12", DateUtils.getDateAsLocalString(DateUtils.getFirstDayOfMonthForDate(t)));
			// 27 Nov 2018 is a Tuesday (ISO day 2, checked below), so its Monday is the 26th.
			assertEquals("2018-11-26 08:40:12", DateUtils.getDateAsLocalString(DateUtils.getFirstDayOfWeekOfDateFirstDayMonday(t)));
			assertEquals(120, DateUtils.getDiffSecond(t, DateUtils.addToDateNumberMinutes(t, 2)));
			assertEquals(2, DateUtils.getDayOfWeekISO(DateUtils.getCalendar(t)));
			assertTrue(DateUtils.isTimeOutFromNowSeconds(t, 10));
			assertEquals(t, DateUtils.getDateFromEpochLocalOffset(DateUtils.getEpochFromDateLocalOffset(t)));
			// A July date falls in summer time (UTC+2), so the epoch round trip is also checked
			// with the other offset.
			Date s = DateUtils.getDateFromLocalString("2018-07-10 08:40:12");
			assertEquals(s, DateUtils.getDateFromEpochLocalOffset(DateUtils.getEpochFromDateLocalOffset(s)));
			assertEquals("2018-01-01 08:40:12", DateUtils.getDateAsLocalString(DateUtils.getFirstDayOfYearForDate(s)));
		} finally {
			TimeZone.setDefault(old);
		}

		DataFormater df = new DataFormater("dd.MM.yyyy", TimeZone.getTimeZone("GMT"));
		assertEquals("01.01.1970", df.formatValueToString(new Date(0)));
		// One day after the epoch in GMT is 86,400,000 ms.
		assertEquals(86400000L, df.parseDateFromString("02.01.1970").getTime());
		assertEquals("", df.formatValueToStringNNS(null));
		assertEquals("00042", DataFormater.getIntegerFormattedZeroFilledDec(42, 5));
		assertEquals("00FF", DataFormater.getLongFormattedZeroFilledHex(255, 4));
		assertEquals("1970-01-01 00:00", DataFormater.formatDateAsStringGMT("yyyy-MM-dd HH:mm", new Date(0)));

		assertEquals("MCMXCIV", RomanNumeral.evaluate(1994));
		assertEquals("MMMCMXCIX", RomanNumeral.evaluate(3999));
		assertEquals("CDXLIV", RomanNumeral.evaluate(444));
		assertEquals("LXXXIX", RomanNumeral.evaluate(89));
		assertEquals("", RomanNumeral.evaluate(0));
	}

	/** Parameter templates, list strings, static-field maps and HashMapExd views. */
	@Test
	public void templatesListsAndMaps() throws Exception {
		// Every @A is replaced, including the one after "--". The "@D@D" put in for D stays
		// literal, so substituted text is not scanned again.
		ParamStringSS ps = new ParamStringSS("where a=@A and b=@B and d='@D' -- @A");
		ps.setInt("A", 12345).setStringQuote("B", "x").setString("D", "@D@D");
		assertEquals("where a=12345 and b='x' and d='@D@D' -- 12345", ps.getCompiledAsString());
		// A single quote inside the value is doubled.
		assertEquals("b='O''x'", new ParamStringSS("b=@B").setStringQuote("B", "O'x").getCompiledAsString());
		ParamStringUF pu = ParamStringUF.getParamStringUF("v=@V w=@W");
		pu.setLong("V", 1234567L).setStringDoubleQuote("W", "q");
		assertEquals("v=1234567 w=\"q\"", pu.getCompiledAsString());

		ArrayList<Integer> ints = new ArrayList<>(Arrays.asList(1, -2, 30));
		assertEquals("1 -2 30", ArrayConvertString.saveArrayIntegerToString(ints));
		assertEquals(ints, ArrayConvertString.loadArrayIntegerFromString("1 -2 30"));
		ArrayList<String> strs = new ArrayList<>(Arrays.asList("a|b", "c d"));
		// saveArrayStringToString turns "|" inside an item into "-", while the "2" pair with ";"
		// as separator keeps it.
		assertEquals(Arrays.asList("a-b", "c d"), ArrayConvertString.loadArrayStringFromString(ArrayConvertString.saveArrayStringToString(strs)));
		assertEquals(Arrays.asList("a|b", "c d"), ArrayConvertString.loadArrayStringFromString2(ArrayConvertString.saveArrayStringToString2(strs, ";"), ";"));

		HashMap cfg = ClassWRStr.getHashMap(Cfg.class, "cfg");
		assertEquals(1, cfg.get("cfg_port"));
		cfg.put("cfg_port", 99);
		// Writes the map's values back into Cfg's static fields.
		ClassWRStr.readFromHashMap(Cfg.class, "cfg", cfg);
		assertEquals(99, Cfg.port);
		// Restores the static so other tests see the original value.
		Cfg.port = 1;

		Map raw = new LinkedHashMap();
		raw.put("i", "12");
		raw.put("d", "2020-01-02 03:04:05");
		raw.put("n", new HashMap(Map.of("z", 1)));
		raw.put("arr", new ArrayList(List.of(1, "2", 3L)));
		HashMapExd h = HashMapExd.getInstance(raw, TimeZone.getTimeZone("GMT"), true, true);
		h.put("when", new Date(0));
		h.getHashMapExd("n").put("y", 2);
		assertEquals(12, h.getIntegerPrimitive("i"));
		assertEquals(Long.valueOf(12), h.getLongObject("i"));
		// 2020-01-02 03:04:05 read in GMT is 1577934245000 ms.
		assertEquals(1577934245000L, h.getAsDateTime("d").getTime());
		// Integer, String and Long entries all convert to Integer.
		assertArrayEquals(new Integer[] { 1, 2, 3 }, h.getIntegerArray("arr"));
		assertEquals("1970-01-01 00:00:00", raw.get("when"));
		assertEquals("2", ((Map) raw.get("n")).get("y"));
		assertEquals("def", h.getString("missing", "def"));
	}
}
