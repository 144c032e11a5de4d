/*
 * Converts dates, numbers, byte arrays and other values to text, and parses date text back into
 * Date objects. Static helpers build a new SimpleDateFormat on every call, set to a given zone,
 * the JVM default zone or GMT, and also pad integers with zeros in decimal or upper-case hex.
 * Instances keep one date formatter, one number formatter and a time zone, set up by the
 * constructors and setters, and formatValueToString picks one of them by the runtime type of the
 * value. Two shared instances are created lazily: one formats numbers in the default locale with 3
 * fraction digits, the other in the US locale with 6.
 */
package com.al.utils;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DataFormater {

	/**
	 * Shared instance built on the first getInstance call, using default-locale numbers with at
	 * most 3 fraction digits.
	 */
	static DataFormater instance = null;
	/**
	 * Shared instance built on the first getInstanceS call, using US-locale numbers with at most 6
	 * fraction digits.
	 */
	static DataFormater instanceS = null;

	public static DataFormater getInstance() {
		return instance == null ? (instance = new DataFormater(false)) : instance;
	}

	public static DataFormater getInstanceS() {
		return instanceS == null ? (instanceS = new DataFormater(true)) : instanceS;
	}

	public static String getLongFormattedZeroFilledDec(long value, int digits) {
		// The pattern is built from digits, so digits 5 gives "%1$05d" and value 42 becomes
		// "00042". Wider values are not cut, so 123456 stays "123456". A minus sign counts toward
		// the width, so -42 becomes "-0042".
		return String.format("%1$0" + Integer.toString(digits) + "d", value);
	}

	public static String getLongFormattedZeroFilledHex(long value, int digits) {
		// Upper-case hex, so 255 with 4 digits gives "00FF". Negative longs print as two's
		// complement, so -1 gives sixteen F characters.
		return String.format("%1$0" + Integer.toString(digits) + "X", value);
	}

	public static String getIntegerFormattedZeroFilledDec(int value, int digits) {
		return String.format("%1$0" + Integer.toString(digits) + "d", value);
	}

	public static String getIntegerFormattedZeroFilledHex(int value, int digits) {
		// A negative int prints as 32-bit two's complement, so -1 gives "FFFFFFFF".
		return String.format("%1$0" + Integer.toString(digits) + "X", value);
	}

	public static String formatDateAsString(String format, TimeZone tz, Date date) {
		// A new formatter per call means callers never share parser or formatter state.
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(tz);
		return dateformat.format(date);
	}

	public static String formatDateAsString(String format, Date date) {
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(TimeZone.getDefault());
		return dateformat.format(date);
	}

	public static String formatDateAsStringGMT(String format, Date date) {
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateformat.format(date);
	}

	/**
	 * Throws ParseException when the start of the text does not match. DateFormat.parse reads from
	 * the start of the text and need not use all of it.
	 */
	public static Date parseDateFromString(String format, TimeZone tz, String text) throws Exception {
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(tz);
		return dateformat.parse(text);
	}

	/**
	 * Same as the throwing variant, except that a ParseException gives null.
	 */
	public static Date parseDateFromStringNE(String format, TimeZone tz, String text) {
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(tz);
		try {
			return dateformat.parse(text);
		} catch (ParseException ex) {
			return null;
		}
	}

	public static Date parseDateFromStringGMT(String format, String text) throws Exception {
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateformat.parse(text);
	}

	public static Date parseDateFromStringGMTNE(String format, String text) {
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return dateformat.parse(text);
		} catch (ParseException ex) {
			return null;
		}
	}

	public static Date parseDateFromString(String format, String text) throws Exception {
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		// The default zone is read on each call, so a change to the JVM default affects the next
		// call.
		dateformat.setTimeZone(TimeZone.getDefault());
		return dateformat.parse(text);
	}

	public static Date parseDateFromStringNE(String format, String text) {
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(TimeZone.getDefault());
		try {
			return dateformat.parse(text);
		} catch (ParseException ex) {
			return null;
		}
	}

	/**
	 * Day and month names are in English, as HTTP dates need.
	 */
	public static SimpleDateFormat getSimpleDateFormatWebRFCGMT() {
		// Because the zone is GMT, the "z" field prints as "GMT".
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter;
	}

	public static SimpleDateFormat getSimpleDateFormatGMT() {
		// No locale is passed, so this uses the default locale, unlike the RFC formatter above.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter;
	}

	public static SimpleDateFormat getSimpleDateFormat(String format, TimeZone tz) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		formatter.setTimeZone(tz);
		return formatter;
	}

	public static SimpleDateFormat getSimpleDateFormat(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		formatter.setTimeZone(TimeZone.getDefault());
		return formatter;
	}

	public static SimpleDateFormat getSimpleDateFormatGMT(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter;
	}

	/**
	 * Starts as the default zone when the object is built. Constructors and setters that take a
	 * zone replace it before they build dateformat.
	 */
	public TimeZone timeZone = TimeZone.getDefault();

	public SimpleDateFormat dateformat = null;

	public NumberFormat numberFormat = null;

	public DataFormater() {
		// Defaults are this pattern, at most 3 fraction digits and no grouping, so 1234.5678
		// formats as "1234.568" with the default-locale decimal separator.
		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateformat.setTimeZone(this.timeZone);
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}

	public DataFormater(String dateStringFormat, TimeZone zone) {
		this.timeZone = zone;
		dateformat = new SimpleDateFormat(dateStringFormat);
		dateformat.setTimeZone(this.timeZone);
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}

	public DataFormater(String dateStringFormat) {
		this.timeZone = TimeZone.getDefault();
		// setTimeZone is not called here, so the formatter keeps the default zone it gets from its
		// own constructor.
		dateformat = new SimpleDateFormat(dateStringFormat);
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}

	public DataFormater(boolean isSystemNativeFloatD) {
		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateformat.setTimeZone(this.timeZone);
		// True selects the US locale, whose decimal separator is '.', and allows 6 fraction
		// digits. False keeps the default locale and 3 digits.
		if (isSystemNativeFloatD) {
			numberFormat = NumberFormat.getInstance(Locale.US);
		} else {
			numberFormat = NumberFormat.getInstance();
		}
		numberFormat.setMaximumFractionDigits(isSystemNativeFloatD ? 6 : 3);
		numberFormat.setGroupingUsed(false);
	}

	public DataFormater(String dateStringFormat, boolean isSystemNativeFloatD, TimeZone zone) {
		this.timeZone = zone;
		dateformat = new SimpleDateFormat(dateStringFormat);
		dateformat.setTimeZone(this.timeZone);
		if (isSystemNativeFloatD) {
			numberFormat = NumberFormat.getInstance(Locale.US);
		} else {
			numberFormat = NumberFormat.getInstance();
		}
		numberFormat.setMaximumFractionDigits(isSystemNativeFloatD ? 6 : 3);
		numberFormat.setGroupingUsed(false);
	}

	public DataFormater(int fractionDigits, boolean grouping, boolean isSystemNativeFloatD, String dateStringFormat,
			TimeZone zone) {
		this.timeZone = zone;
		dateformat = new SimpleDateFormat(dateStringFormat);
		dateformat.setTimeZone(this.timeZone);
		if (isSystemNativeFloatD) {
			numberFormat = NumberFormat.getInstance(Locale.US);
		} else {
			numberFormat = NumberFormat.getInstance();
		}
		// Fraction digits and grouping come from the caller here rather than from the flag.
		numberFormat.setMaximumFractionDigits(fractionDigits);
		numberFormat.setGroupingUsed(grouping);
	}

	public DataFormater(int fractionDigits, boolean grouping, boolean isSystemNativeFloatD) {
		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateformat.setTimeZone(this.timeZone);
		if (isSystemNativeFloatD) {
			numberFormat = NumberFormat.getInstance(Locale.US);
		} else {
			numberFormat = NumberFormat.getInstance();
		}
		numberFormat.setMaximumFractionDigits(fractionDigits);
		numberFormat.setGroupingUsed(grouping);
	}

	public DataFormater(int maxFractionDigits, int maxIntegerDigits, int minFractionDigits, int minIntegerDigits) {
		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateformat.setTimeZone(this.timeZone);
		numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setGroupingUsed(false);
		// Only positive arguments are applied, and zero or negative leaves the NumberFormat
		// default. For example, (2, 0, 2, 0) formats 3.1 as "3.10", while a maximum of 2 integer
		// digits turns 1234 into "34".
		if (maxFractionDigits > 0) {
			numberFormat.setMaximumFractionDigits(maxFractionDigits);
		}
		if (maxIntegerDigits > 0) {
			numberFormat.setMaximumIntegerDigits(maxIntegerDigits);
		}
		if (minFractionDigits > 0) {
			numberFormat.setMinimumFractionDigits(minFractionDigits);
		}
		if (minIntegerDigits > 0) {
			numberFormat.setMinimumIntegerDigits(minIntegerDigits);
		}
	}

	public SimpleDateFormat getDateformat() {
		return dateformat;
	}

	public void setDateformat(SimpleDateFormat dateformat) {
		// The formatter is used as given, so the timeZone field is not applied to it.
		this.dateformat = dateformat;
	}

	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	public void setNumberFormat(NumberFormat numberFormat) {
		this.numberFormat = numberFormat;
	}

	public void setNumberGrouping(boolean grouping) {
		numberFormat.setGroupingUsed(grouping);
	}

	public void setNumberFractionDigitsFormat(int fractionDigits) {
		numberFormat.setMaximumFractionDigits(fractionDigits);
	}

	public void setDateStringFormat(String dateStringFormat) {
		// Rebuilds the formatter with the current timeZone field, so the zone stays the same when
		// only the pattern changes.
		dateformat = new SimpleDateFormat(dateStringFormat);
		dateformat.setTimeZone(this.timeZone);
	}

	public void setDateStringFormat(String dateStringFormat, TimeZone zone) {
		this.timeZone = zone;
		dateformat = new SimpleDateFormat(dateStringFormat);
		dateformat.setTimeZone(this.timeZone);
	}

	public void setSystemNativeFloatD(boolean isSystemNativeFloatD) {
		// Only the currency is set. Locale separators and fraction digits stay as the constructor
		// set them.
		if (isSystemNativeFloatD) {
			numberFormat.setCurrency(Currency.getInstance(Locale.US));
		} else {
			numberFormat.setCurrency(Currency.getInstance(Locale.getDefault()));
		}
	}

	public String formatValueToString(Object value) {
		String newvalue = null;
		// java.sql.Date, Timestamp and Time all extend java.util.Date, so each of them is
		// formatted with dateformat's pattern and zone.
		if (value instanceof java.util.Date) {
			newvalue = this.dateformat.format(value);
		} else if (value instanceof java.sql.Date) {
			newvalue = this.dateformat.format(value);
		} else if (value instanceof Timestamp) {
			newvalue = this.dateformat.format(value);
		} else if (value instanceof Time) {
			newvalue = this.dateformat.format(value);
		} else if (value instanceof byte[]) {
			// Raw bytes are passed to EncDec.bytesToHexString.
			byte[] bytes = (byte[]) value;
			newvalue = EncDec.bytesToHexString(bytes);
		} else if (value instanceof Byte[]) {
			Byte[] bbytes = (Byte[]) value;
			byte[] bytes = new byte[bbytes.length];
			for (int i = 0; i < bbytes.length; i++) {
				// Null elements become 0, since unboxing a null Byte would throw
				// NullPointerException.
				bytes[i] = bbytes[i] == null ? 0 : bbytes[i];
			}
			newvalue = EncDec.bytesToHexString(bytes);
		} else if (value instanceof String) {
			newvalue = value.toString();
		} else if (value instanceof Number) {
			// Covers any Number subclass, such as Integer, Double or BigDecimal, using this
			// instance's digit and grouping limits.
			newvalue = this.numberFormat.format(value);
		} else {
			// Other non-null values use toString, and null gives null.
			if (value != null) {
				newvalue = value.toString();
			} else {
				newvalue = null;
			}

		}
		return newvalue;
	}

	public String formatValueToStringNNS(Object value) {
		String newvalue = this.formatValueToString(value);
		// Same as formatValueToString, but null becomes "" so callers can join or write the text
		// without a null check.
		return newvalue != null ? newvalue : "";
	}

	public Date parseDateFromString(String text) {
		// Uses this instance's pattern and zone.
		try {
			return dateformat.parse(text);
		} catch (Exception ex) {
			// Any exception gives null, not only ParseException.
			return null;
		}
	}

}
