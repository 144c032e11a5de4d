/*
 * A LinkedHashMap that either stores its own entries or, in proxy mode, reads through to a wrapped
 * map, and adds typed getters that coerce whatever value is stored. Constructors and the
 * getInstance factories decide the mode: a wrapped map is kept in altMapObject, otherwise its
 * entries are copied in with putAll; they also set the time zone and the two behaviour flags.
 * Every typed getter goes through the overridden get, so proxy reads and the wrapping of nested
 * maps apply to all of them. put can turn values into strings, writing dates with the same
 * "yyyy-MM-dd HH:mm:ss" pattern that the date getters parse back.
 */
package com.al.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Methods not overridden here, such as size, keySet and containsKey, work only on this instance's
 * own entries, so in proxy mode they see just what was put through this object, not the wrapped
 * map.
 */
public class HashMapExd extends LinkedHashMap {
	private static final long serialVersionUID = 1L;

	/**
	 * Each getInstance overload only forwards its arguments to the matching constructor;
	 * workAsProxy chooses between sharing the given map and copying its entries.
	 */
	public static HashMapExd getInstance(Map httr, boolean workAsProxy) {
		HashMapExd r = new HashMapExd(httr, workAsProxy);
		return r;
	}

	public static HashMapExd getInstance(Map httr, TimeZone timezone, boolean workAsProxy) {
		HashMapExd r = new HashMapExd(httr, timezone, workAsProxy);
		return r;
	}

	public static HashMapExd getInstance(Map httr, boolean putAsToString, boolean workAsProxy) {
		HashMapExd r = new HashMapExd(httr, putAsToString, workAsProxy);
		return r;
	}

	public static HashMapExd getInstance(Map httr, TimeZone timezone, boolean putAsToString, boolean workAsProxy) {
		HashMapExd r = new HashMapExd(httr, timezone, putAsToString, workAsProxy);
		return r;
	}

	public static HashMapExd getInstance(Map httr, boolean putAsToString, boolean mapDefaultgetAsHashMapExd, boolean workAsProxy) {
		HashMapExd r = new HashMapExd(httr, putAsToString, mapDefaultgetAsHashMapExd, workAsProxy);
		return r;
	}

	public static HashMapExd getInstance(Map httr, TimeZone timezone, boolean putAsToString, boolean mapDefaultgetAsHashMapExd, boolean workAsProxy) {
		HashMapExd r = new HashMapExd(httr, timezone, putAsToString, mapDefaultgetAsHashMapExd, workAsProxy);
		return r;
	}

	/**
	 * Used by put when formatting dates and by getAsDateTime when parsing; null means
	 * SimpleDateFormat keeps the JVM default zone.
	 */
	TimeZone timezone = null;
	// when set, lookups are read from this wrapped map instead of this one
	Object altMapObject = null;
	/**
	 * When true, put stores Dates as "yyyy-MM-dd HH:mm:ss" strings and other non-null values as
	 * their toString(), e.g. Integer 5 becomes "5".
	 */
	boolean putAsToString = false;
	/**
	 * When true, get hands back any nested plain Map wrapped as a proxy HashMapExd, so chained
	 * typed reads work on nested data.
	 */
	boolean mapDefaultGetAsHashMapExd = true;

	/**
	 * Constructors without a map start empty and non-proxy; only the fields they name differ from
	 * the defaults.
	 */
	public HashMapExd() {}

	public HashMapExd(TimeZone timezone) {
		this.timezone = timezone;
	}

	public HashMapExd(boolean putAsToString) {
		this.putAsToString = putAsToString;
	}

	public HashMapExd(TimeZone timezone, boolean putAsToString) {
		this.timezone = timezone;
		this.putAsToString = putAsToString;
	}

	public HashMapExd(TimeZone timezone, boolean putAsToString, boolean mapDefaultgetAsHashMapExd) {
		this.timezone = timezone;
		this.putAsToString = putAsToString;
		this.mapDefaultGetAsHashMapExd = mapDefaultgetAsHashMapExd;
	}

	/**
	 * The copy runs before putAsToString is assigned, and that flag is still false at that moment,
	 * so copied values are never converted to strings.
	 */
	public HashMapExd(Map hm, boolean workAsProxy) {
		if (workAsProxy) {
			altMapObject = hm;
		} else {
			putAll(hm);
		}
	}

	public HashMapExd(Map hm, TimeZone timezone, boolean workAsProxy) {
		if (workAsProxy) {
			altMapObject = hm;
		} else {
			putAll(hm);
		}
		this.timezone = timezone;
	}

	public HashMapExd(Map hm, boolean putAsToString, boolean workAsProxy) {
		if (workAsProxy) {
			altMapObject = hm;
		} else {
			putAll(hm);
		}
		this.putAsToString = putAsToString;
	}

	public HashMapExd(Map hm, TimeZone timezone, boolean putAsToString, boolean workAsProxy) {
		if (workAsProxy) {
			altMapObject = hm;
		} else {
			putAll(hm);
		}
		this.timezone = timezone;
		this.putAsToString = putAsToString;
	}

	public HashMapExd(Map hm, boolean putAsToString, boolean mapDefaultgetAsHashMapExd, boolean workAsProxy) {
		if (workAsProxy) {
			altMapObject = hm;
		} else {
			putAll(hm);
		}
		this.putAsToString = putAsToString;
		this.mapDefaultGetAsHashMapExd = mapDefaultgetAsHashMapExd;
	}

	public HashMapExd(Map hm, TimeZone timezone, boolean putAsToString, boolean mapDefaultgetAsHashMapExd, boolean workAsProxy) {
		if (workAsProxy) {
			altMapObject = hm;
		} else {
			putAll(hm);
		}
		this.timezone = timezone;
		this.putAsToString = putAsToString;
		this.mapDefaultGetAsHashMapExd = mapDefaultgetAsHashMapExd;
	}

	/**
	 * Reads from the wrapped map in proxy mode, which means entries put only into this instance's
	 * own storage are not seen here.
	 */
	@Override
	public Object get(Object key) {
		Object o = null;
		if (altMapObject instanceof Map) {
			Map map = (Map) altMapObject;
			o = map.get(key);
		} else {
			o = super.get(key);
		}
		// The nested wrapper is a new proxy over the same nested map, so writes through it reach
		// the original, but two gets of one key return different wrapper objects; the wrapper
		// receives timezone and putAsToString while its own mapDefaultGetAsHashMapExd stays at its
		// default of true.
		if (mapDefaultGetAsHashMapExd && (!(o instanceof HashMapExd)) && (o instanceof Map)) {
			o = new HashMapExd((Map)o, this.timezone, this.putAsToString, true);
		}
		return o;
	}

	/**
	 * In proxy mode the value goes to both this map's storage and the wrapped map, and the return
	 * value is the wrapped map's previous value, not this instance's.
	 */
	@Override
	public Object put(Object key, Object value) {
		if (altMapObject instanceof Map) {
			Map map = (Map) altMapObject;
			// Null values skip conversion and are stored as null.
			if (putAsToString) {
				if (value instanceof java.util.Date) {
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					if (timezone != null) {
						dateformat.setTimeZone(timezone);
					}
					value = dateformat.format(value);
				} else if (value != null) {
					value = value.toString();
				}
			}
			super.put(key, value);
			return map.put(key, value);
		} else {
			// The non-proxy path applies the same conversion and then stores only in this map.
			if (putAsToString) {
				if (value instanceof java.util.Date) {
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					if (timezone != null) {
						dateformat.setTimeZone(timezone);
					}
					value = dateformat.format(value);
				} else if (value != null) {
					value = value.toString();
				}
			}
			return super.put(key, value);
		}
	}

	/**
	 * Builds a detached LinkedHashMap copy in which nested HashMapExd values are turned into
	 * LinkedHashMaps recursively. Without proxy mode, map.get is this class's get, which may first
	 * wrap nested plain maps so that they are copied too; in proxy mode the wrapped map's own get
	 * is used, so nested plain maps are kept as the same references.
	 */
	public LinkedHashMap getSelfAsHashMap()	{
		LinkedHashMap d = new LinkedHashMap();
		Map map = this;
		if (altMapObject instanceof Map) {
			map = (Map)altMapObject;
		}
		for (Object k : map.keySet()) {
			Object v = map.get(k);
			if (v instanceof HashMapExd) {
				d.put(k, ((HashMapExd)v).getSelfAsHashMap());
			} else {
				d.put(k, v);
			}
		}
		return d;
	}

	/**
	 * get already wraps nested maps when mapDefaultGetAsHashMapExd is true; the second branch
	 * covers the case where that flag is false. Missing keys and values that are not maps give
	 * null.
	 */
	public HashMapExd getHashMapExd(String key) {
		Object o = get(key);
		if (o instanceof HashMapExd) {
			return (HashMapExd)o;
		} else if (o instanceof Map) {
			return new HashMapExd((Map)o, this.timezone, this.putAsToString, true);
		}
		return null;
	}

	/**
	 * Only Object[] and ArrayList are recognised; any other List type, or a missing key, gives
	 * null. An array value is returned as the stored array itself, so changes to it affect the
	 * map's contents.
	 */
	public Object[] getObjectArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			return (Object[])o;
		} else if (o instanceof ArrayList) {
			return ((ArrayList)o).toArray();
		}
		return null;
	}

	/**
	 * Arrays.copyOf into HashMapExd[] throws ArrayStoreException if any element is not already a
	 * HashMapExd, and that is caught to return null. Plain Map elements are not wrapped, so a list
	 * of ordinary maps yields null, while null elements copy through.
	 */
	public HashMapExd[] getHashMapExdArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			Object[] oa = (Object[])o;
			try {
				HashMapExd[] hoa = (HashMapExd[])Arrays.copyOf(oa, oa.length, HashMapExd[].class);
				return hoa;
			} catch (Exception e) {
				return null;
			}
		} else if (o instanceof ArrayList) {
			Object[] oa = ((ArrayList)o).toArray();
			try {
				HashMapExd[] hoa = (HashMapExd[])Arrays.copyOf(oa, oa.length, HashMapExd[].class);
				return hoa;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * No conversion is attempted: an array holding, say, an Integer next to Strings makes the
	 * typed copy fail and the method returns null.
	 */
	public String[] getStringArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			Object[] oa = (Object[])o;
			try {
				String[] hoa = (String[])Arrays.copyOf(oa, oa.length, String[].class);
				return hoa;
			} catch (Exception e) {
				return null;
			}
		} else if (o instanceof ArrayList) {
			Object[] oa = ((ArrayList)o).toArray();
			try {
				String[] hoa = (String[])Arrays.copyOf(oa, oa.length, String[].class);
				return hoa;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The typed copy succeeds only when every element is an Integer or null; otherwise each
	 * element is passed to TypeConv.getInteger2 and the result stored as is.
	 */
	public Integer[] getIntegerArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			Object[] oa = (Object[])o;
			try {
				Integer[] hoa = (Integer[])Arrays.copyOf(oa, oa.length, Integer[].class);
				return hoa;
			} catch (Exception e) {
				Integer[] hoa = new Integer[oa.length];
				for (int i = 0; i < oa.length; i++) {
					hoa[i] = TypeConv.getInteger2(oa[i]);
				}
				return hoa;
			}
		} else if (o instanceof ArrayList) {
			Object[] oa = ((ArrayList)o).toArray();
			try {
				Integer[] hoa = (Integer[])Arrays.copyOf(oa, oa.length, Integer[].class);
				return hoa;
			} catch (Exception e) {
				Integer[] hoa = new Integer[oa.length];
				for (int i = 0; i < oa.length; i++) {
					hoa[i] = TypeConv.getInteger2(oa[i]);
				}
				return hoa;
			}
		}
		return null;
	}

	/**
	 * Three tries in turn: every element a Long, then every element an Integer widened to Long
	 * with nulls kept, then TypeConv.getLong2 per element. A mix such as [1, 2L] fails both typed
	 * copies and reaches the per-element pass.
	 */
	public Long[] getLongArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			Object[] oa = (Object[])o;
			try {
				Long[] hoa = (Long[])Arrays.copyOf(oa, oa.length, Long[].class);
				return hoa;
			} catch (Exception e) {
				try {
					Integer[] hoa = (Integer[])Arrays.copyOf(oa, oa.length, Integer[].class);
					Long[] ihoa = new Long[hoa.length];
					for (int i = 0; i < hoa.length; i++) {
						if (hoa[i] != null) {
							ihoa[i] = hoa[i].longValue();
						}
					}
					return ihoa;
				} catch (Exception e2) {
					Long[] hoa = new Long[oa.length];
					for (int i = 0; i < oa.length; i++) {
						hoa[i] = TypeConv.getLong2(oa[i]);
					}
					return hoa;
				}
			}
		} else if (o instanceof ArrayList) {
			Object[] oa = ((ArrayList)o).toArray();
			try {
				Long[] hoa = (Long[])Arrays.copyOf(oa, oa.length, Long[].class);
				return hoa;
			} catch (Exception e) {
				try {
					Integer[] hoa = (Integer[])Arrays.copyOf(oa, oa.length, Integer[].class);
					Long[] ihoa = new Long[hoa.length];
					for (int i = 0; i < hoa.length; i++) {
						if (hoa[i] != null) {
							ihoa[i] = hoa[i].longValue();
						}
					}
					return ihoa;
				} catch (Exception e2) {
					Long[] hoa = new Long[oa.length];
					for (int i = 0; i < oa.length; i++) {
						hoa[i] = TypeConv.getLong2(oa[i]);
					}
					return hoa;
				}
			}
		}
		return null;
	}

	/**
	 * Null elements become 0 in the fast path because the new int[] starts zeroed; any non-Integer
	 * element sends the whole array through TypeConv.getInteger instead.
	 */
	public int[] getIntegerPrimitiveArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			Object[] oa = (Object[])o;
			try {
				Integer[] hoa = (Integer[])Arrays.copyOf(oa, oa.length, Integer[].class);
				int[] ihoa = new int[hoa.length];
				for (int i = 0; i < hoa.length; i++) {
					if (hoa[i] != null) {
						ihoa[i] = hoa[i].intValue();
					}
				}
				return ihoa;
			} catch (Exception e) {
				int[] hoa = new int[oa.length];
				for (int i = 0; i < oa.length; i++) {
					hoa[i] = TypeConv.getInteger(oa[i]);
				}
				return hoa;
			}
		} else if (o instanceof ArrayList) {
			Object[] oa = ((ArrayList)o).toArray();
			try {
				Integer[] hoa = (Integer[])Arrays.copyOf(oa, oa.length, Integer[].class);
				int[] ihoa = new int[hoa.length];
				for (int i = 0; i < hoa.length; i++) {
					if (hoa[i] != null) {
						ihoa[i] = hoa[i].intValue();
					}
				}
				return ihoa;
			} catch (Exception e) {
				int[] hoa = new int[oa.length];
				for (int i = 0; i < oa.length; i++) {
					hoa[i] = TypeConv.getInteger(oa[i]);
				}
				return hoa;
			}
		}
		return null;
	}

	/**
	 * Same order as getLongArray: Long copy, then Integer copy widened to long, then
	 * TypeConv.getLong per element; null elements become 0 in the first two passes.
	 */
	public long[] getLongPrimitiveArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			Object[] oa = (Object[])o;
			try {
				Long[] hoa = (Long[])Arrays.copyOf(oa, oa.length, Long[].class);
				long[] ihoa = new long[hoa.length];
				for (int i = 0; i < hoa.length; i++) {
					if (hoa[i] != null) {
						ihoa[i] = hoa[i].longValue();
					}
				}
				return ihoa;
			} catch (Exception e) {
				try {
					Integer[] hoa = (Integer[])Arrays.copyOf(oa, oa.length, Integer[].class);
					long[] ihoa = new long[hoa.length];
					for (int i = 0; i < hoa.length; i++) {
						if (hoa[i] != null) {
							ihoa[i] = hoa[i].longValue();
						}
					}
					return ihoa;
				} catch (Exception e2) {
					long[] hoa = new long[oa.length];
					for (int i = 0; i < oa.length; i++) {
						hoa[i] = TypeConv.getLong(oa[i]);
					}
					return hoa;
				}
			}
		} else if (o instanceof ArrayList) {
			Object[] oa = ((ArrayList)o).toArray();
			try {
				Long[] hoa = (Long[])Arrays.copyOf(oa, oa.length, Long[].class);
				long[] ihoa = new long[hoa.length];
				for (int i = 0; i < hoa.length; i++) {
					if (hoa[i] != null) {
						ihoa[i] = hoa[i].longValue();
					}
				}
				return ihoa;
			} catch (Exception e) {
				try {
					Integer[] hoa = (Integer[])Arrays.copyOf(oa, oa.length, Integer[].class);
					long[] ihoa = new long[hoa.length];
					for (int i = 0; i < hoa.length; i++) {
						if (hoa[i] != null) {
							ihoa[i] = hoa[i].longValue();
						}
					}
					return ihoa;
				} catch (Exception e2) {
					long[] hoa = new long[oa.length];
					for (int i = 0; i < oa.length; i++) {
						hoa[i] = TypeConv.getLong(oa[i]);
					}
					return hoa;
				}
			}
		}
		return null;
	}

	/**
	 * Elements that are all Boolean or null are copied directly; otherwise each one goes through
	 * TypeConv.getBoolean2.
	 */
	public Boolean[] getBooleanArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			Object[] oa = (Object[])o;
			try {
				Boolean[] hoa = (Boolean[])Arrays.copyOf(oa, oa.length, Boolean[].class);
				return hoa;
			} catch (Exception e) {
				Boolean[] hoa = new Boolean[oa.length];
				for (int i = 0; i < oa.length; i++) {
					hoa[i] = TypeConv.getBoolean2(oa[i]);
				}
				return hoa;
			}
		} else if (o instanceof ArrayList) {
			Object[] oa = ((ArrayList)o).toArray();
			try {
				Boolean[] hoa = (Boolean[])Arrays.copyOf(oa, oa.length, Boolean[].class);
				return hoa;
			} catch (Exception e) {
				Boolean[] hoa = new Boolean[oa.length];
				for (int i = 0; i < oa.length; i++) {
					hoa[i] = TypeConv.getBoolean2(oa[i]);
				}
				return hoa;
			}
		}
		return null;
	}

	/**
	 * The fast path needs actual Double objects, so a single Integer element sends the whole array
	 * through TypeConv.getDouble2.
	 */
	public Double[] getDoubleArray(String key) {
		Object o = get(key);
		if (o instanceof Object[]) {
			Object[] oa = (Object[])o;
			try {
				Double[] hoa = (Double[])Arrays.copyOf(oa, oa.length, Double[].class);
				return hoa;
			} catch (Exception e) {
				Double[] hoa = new Double[oa.length];
				for (int i = 0; i < oa.length; i++) {
					hoa[i] = TypeConv.getDouble2(oa[i]);
				}
				return hoa;
			}
		} else if (o instanceof ArrayList) {
			Object[] oa = ((ArrayList)o).toArray();
			try {
				Double[] hoa = (Double[])Arrays.copyOf(oa, oa.length, Double[].class);
				return hoa;
			} catch (Exception e) {
				Double[] hoa = new Double[oa.length];
				for (int i = 0; i < oa.length; i++) {
					hoa[i] = TypeConv.getDouble2(oa[i]);
				}
				return hoa;
			}
		}
		return null;
	}

	public boolean getBooleanPrimitive(String key) { // missing or unconvertible values give false
		Object o = get(key);
		// Numbers are truncated to int before the zero test, so 0.5 gives false, and so does
		// 4294967296L, whose intValue is 0.
		if (o instanceof Number) {
			int n = ((Number) o).intValue();
			if (n != 0) {
				return true;
			} else {
				return false;
			}
		} else if (o instanceof Boolean) {
			return (Boolean) o;
		}
		// Boolean.valueOf gives true only for "true" in any letter case, so a string such as "1"
		// or "yes" gives false here.
		if (o instanceof String) {
			try {
				return Boolean.valueOf((String) o);
			} catch (NumberFormatException e) {
				int ii = getIntegerPrimitive(key);
				if (ii > 0) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Follows the same rules as getBooleanPrimitive, but a missing key or an unsupported type
	 * gives null instead of false.
	 */
	public Boolean getBooleanObject(String key) {
		Object o = get(key);
		if (o instanceof Number) {
			int n = ((Number) o).intValue();
			if (n != 0) {
				return true;
			} else {
				return false;
			}
		} else if (o instanceof Boolean) {
			return (Boolean) o;
		}
		if (o instanceof String) {
			try {
				return Boolean.valueOf((String) o);
			} catch (NumberFormatException e) {
				Integer ii = getIntegerObject(key);
				return ii == null ? null : (ii > 0);
			}
		}
		return null;
	}

	/**
	 * Numbers are narrowed with intValue, so 3.9 gives 3 and a long beyond int range wraps.
	 * Strings must be plain integers: "3.0" or " 5" with a space throws NumberFormatException and
	 * gives 0.
	 */
	public int getIntegerPrimitive(String key) { // missing or unconvertible values give 0
		Object o = get(key);
		if (o instanceof Number) {
			return ((Number) o).intValue();
		} else if (o instanceof String) {
			try {
				return Integer.valueOf((String) o);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Same conversion as getIntegerPrimitive, but missing, unsupported or unparsable values give
	 * null, which lets callers tell them apart from a stored 0.
	 */
	public Integer getIntegerObject(String key) {
		Object o = get(key);
		if (o instanceof Number) {
			return ((Number) o).intValue();
		} else if (o instanceof String) {
			try {
				return Integer.valueOf((String) o);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * A Double is truncated by longValue, so 2.7 gives 2; strings must be plain integers for
	 * Long.valueOf.
	 */
	public long getLongPrimitive(String key) { // missing or unconvertible values give 0
		Object o = get(key);
		if (o instanceof Number) {
			return ((Number) o).longValue();
		} else if (o instanceof String) {
			try {
				return Long.valueOf((String) o);
			} catch (NumberFormatException e) {
				return 0L;
			}
		}
		return 0L;
	}

	/**
	 * Mirrors getLongPrimitive, returning null where that method returns 0.
	 */
	public Long getLongObject(String key) {
		Object o = get(key);
		if (o instanceof Number) {
			return ((Number) o).longValue();
		} else if (o instanceof String) {
			try {
				return Long.valueOf((String) o);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The 0f fallback widens to 0.0 as the double result. Strings use Double.valueOf, so "1e3"
	 * gives 1000.0.
	 */
	public double getDoublePrimitive(String key) { // missing or unconvertible values give 0
		Object o = get(key);
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		} else if (o instanceof String) {
			try {
				return Double.valueOf((String) o);
			} catch (NumberFormatException e) {
				return 0f;
			}
		}
		return 0f;
	}

	/**
	 * Mirrors getDoublePrimitive, with null in place of 0.
	 */
	public Double getDoubleObject(String key) {
		Object o = get(key);
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		} else if (o instanceof String) {
			try {
				return Double.valueOf((String) o);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Uses the stored object's toString(), so a Date stored without putAsToString comes back in
	 * Date.toString() form, not in the pattern put uses.
	 */
	public String getString(String key) {
		Object o = get(key);
		if (o != null) {
			return o.toString();
		}
		return null;
	}
	/**
	 * Only a missing key or a null value gives defaultv; an empty string is returned as stored.
	 */
	public String getString(String key, String defaultv) {
		Object o = get(key);
		if (o != null) {
			return o.toString();
		}
		return defaultv;
	}

	/**
	 * Reads the value as a date; strings are parsed in the given time zone.
	 */
	public Date getAsDateTimeAsTimeZone(String key, java.util.TimeZone timeZone) {
		// A Number is read as epoch milliseconds. SimpleDateFormat is lenient by default, so
		// out-of-range fields roll over instead of failing, and only a ParseException produces
		// null.
		Object o = get(key);
		if (o instanceof Date) {
			return (Date) get(key);
		}
		if (o instanceof String) {
			try {
				SimpleDateFormat dateformat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateformat.setTimeZone(timeZone);
				return dateformat.parse((String)o);
			} catch (ParseException e) {
				return null;
			}
		} else if (o instanceof Number) {
			return new Date(((Number) o).longValue());
		}
		return null;
	}

	/**
	 * Reads the value as a date; strings are parsed in this map's time zone,
	 * or the default one when none is set.
	 */
	public Date getAsDateTime(String key) {
		// Uses the same pattern and zone as put, so a Date stored with putAsToString is read back
		// to the same second, with its milliseconds dropped by the format.
		Object o = get(key);
		if (o instanceof Date) {
			return (Date) get(key);
		}
		if (o instanceof String) {
			try {
				SimpleDateFormat dateformat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if (this.timezone != null) {
					dateformat.setTimeZone(this.timezone);
				}
				return dateformat.parse((String) o);
			} catch (ParseException e) {
				return null;
			}
		} else if (o instanceof Number) {
			return new Date(((Number) o).longValue());
		}
		return null;
	}

	/**
	 * Reads the value as a date; strings are parsed as GMT.
	 */
	public Date getAsDateTimeGmt(String key) {
		// Setting a GMT calendar makes the string read as GMT, whatever this map's timezone field
		// or the JVM default zone is.
		Object o = get(key);
		if (o instanceof Date) {
			return (Date) get(key);
		}
		if (o instanceof String) {
			try {
				SimpleDateFormat dateformat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateformat.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("GMT")));
				return dateformat.parse((String)o);
			} catch (ParseException e) {
				return null;
			}
		} else if (o instanceof Number) {// epoch milliseconds
			return new Date(((Number) o).longValue());
		}
		return null;
	}
}
