/*
 * Serializes the annotated fields of a class into a flat byte array by reflection, and reads them
 * back. The constructor scans the class once, ordering annotated fields by their 1-based order
 * value and recording each size. A size of 0 means the type's natural width: 1 for byte, 2 for
 * short, 4 for int and float, 8 for long and double, and the actual length for byte arrays and
 * strings. calculateSize gives an object's byte count, object2ArrayBytes writes the object at an
 * offset, and arrayBytes2Object reads the same layout back into an existing object. All three walk
 * the fields in the same order, so writer and reader need the same class and the same
 * changeSizeFiels overrides.
 */
package com.al.utils;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Maps fields marked with Fileds2BytesOSAnnotation to and from a big-endian
 * byte layout, in the order given by the annotation.
 */
public class Fileds2Bytes {

	/**
	 * Characters outside ASCII become the charset's replacement byte '?', so such text does not
	 * round-trip.
	 */
	public static byte[] getASCIIByteFromString(String str) throws Exception {
		return str.getBytes("US-ASCII");
	}

	public static String getASCIIStringFromByte(byte[] byt) throws Exception {
		return new String(byt, "US-ASCII");
	}

	/**
	 * fsOrd and field2BytesSizes are parallel arrays: index i holds the field whose annotation
	 * order is i + 1, together with its byte width.
	 */
	Class klasa = null;
	Field[] fsOrd = null;
	int[] field2BytesSizes = null;

	public Fileds2Bytes(Class _klasa) {
		klasa = _klasa;
		Field[] fs = klasa.getDeclaredFields();
		fsOrd = new Field[fs.length];
		field2BytesSizes = new int[fs.length];
		int fln = 0;
		for (Field element : fs) {
			if (element.isAnnotationPresent(Fileds2BytesOSAnnotation.class)) {
				Fileds2BytesOSAnnotation ann = element.getAnnotation(Fileds2BytesOSAnnotation.class);
				int orders = ann.order();
				int sizes = ann.size();
				// Orders must be unique and run from 1 to the number of annotated fields; a
				// duplicate or a gap leaves a null slot after trimming. An order below 1 or above
				// the count of declared fields throws here.
				fsOrd[orders - 1] = element;
				field2BytesSizes[orders - 1] = sizes;
				fln++;
			}
		}
		// Both arrays were sized for every declared field and are trimmed here to the annotated
		// ones.
		fsOrd = Arrays.copyOf(fsOrd, fln);
		field2BytesSizes = Arrays.copyOf(field2BytesSizes, fln);
	}

	/**
	 * Overrides one annotated field's width by name, for this instance only. An unknown or
	 * unannotated name changes nothing.
	 */
	public void changeSizeFiels(String namef, int newSize) {
		Field[] fs = klasa.getDeclaredFields();
		for (Field element : fs) {
			String name = element.getName();
			if (element.isAnnotationPresent(Fileds2BytesOSAnnotation.class) && name.equals(namef)) {
				Fileds2BytesOSAnnotation ann = element.getAnnotation(Fileds2BytesOSAnnotation.class);
				int orders = ann.order();
				field2BytesSizes[orders - 1] = newSize;
			}
		}
	}

	public static int calculateSizeKlasa(Class klasa) throws Exception {
		return new Fileds2Bytes(klasa).calculateSizeKlasa();
	}

	/**
	 * Works from declared types alone, so byte arrays and strings count only their configured size
	 * (0 if none), and long arrays and other types add nothing. Example: an int, an unsized short
	 * and a String sized 10 give 4 + 2 + 10 = 16.
	 */
	public int calculateSizeKlasa() throws Exception {
		int size = 0;
		for (int i = 0; i < fsOrd.length; i++) {
			Class elem = fsOrd[i].getType();
			if (elem.equals(byte.class)) {
				int js = (field2BytesSizes[i] == 0 ? 1 : field2BytesSizes[i]);
				size += js;
			} else if (elem.equals(short.class)) {
				int js = (field2BytesSizes[i] == 0 ? 2 : field2BytesSizes[i]);
				size += js;
			} else if (elem.equals(int.class)) {
				int js = (field2BytesSizes[i] == 0 ? 4 : field2BytesSizes[i]);
				size += js;
			} else if (elem.equals(long.class)) {
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				size += js;
			} else if (elem.equals(double.class)) {
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				size += js;
			} else if (elem.equals(float.class)) {
				int js = (field2BytesSizes[i] == 0 ? 4 : field2BytesSizes[i]);
				size += js;
			} else if (elem.equals(byte[].class)) {
				int js = (field2BytesSizes[i] == 0 ? 0 : field2BytesSizes[i]);
				size += js;
			} else if (elem.equals(String.class)) {
				int js = (field2BytesSizes[i] == 0 ? 0 : field2BytesSizes[i]);
				size += js;
			}
		}
		return size;
	}

	public int calculateSize(Object object) throws Exception {
		int size = 0;
		for (int i = 0; i < fsOrd.length; i++) {
			// Field.get boxes primitives, which the instanceof tests rely on, and a null value
			// matches no branch and adds nothing. setAccessible is never called, so the fields
			// must be accessible from this class.
			Object elem = fsOrd[i].get(object);
			if (elem instanceof Byte) {
				int js = (field2BytesSizes[i] == 0 ? 1 : field2BytesSizes[i]);
				size += js;
			} else if (elem instanceof Short) {
				int js = (field2BytesSizes[i] == 0 ? 2 : field2BytesSizes[i]);
				size += js;
			} else if (elem instanceof Integer) {
				int js = (field2BytesSizes[i] == 0 ? 4 : field2BytesSizes[i]);
				size += js;
			} else if (elem instanceof Long) {
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				size += js;
			} else if (elem instanceof Double) {
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				size += js;
			} else if (elem instanceof Float) {
				int js = (field2BytesSizes[i] == 0 ? 4 : field2BytesSizes[i]);
				size += js;
			} else if (elem instanceof long[]) {
				long[] temp = (long[]) elem;
				for (long element : temp) {
					int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
					size += js;
				}
			} else if (elem instanceof byte[]) {
				byte[] temp = (byte[]) elem;
				// With size 0 the current length decides the width, so the needed buffer size
				// changes whenever the array or string changes.
				int js = (field2BytesSizes[i] == 0 ? temp.length : field2BytesSizes[i]);
				size += js;
			} else if (elem instanceof String) {
				byte[] temp = ((String) elem).getBytes("US-ASCII");
				int js = (field2BytesSizes[i] == 0 ? temp.length : field2BytesSizes[i]);
				size += js;
			}
		}
		return size;
	}

	/**
	 * data must have room for calculateSize(object) bytes from offset; nothing here allocates or
	 * checks.
	 */
	public int object2ArrayBytes(Object object, byte[] data, int offset) throws Exception {
		int size = 0;
		for (int i = 0; i < fsOrd.length; i++) {
			Object elem = fsOrd[i].get(object);
			if (elem instanceof Byte) {
				long temp = NumberConv.byte2unsignedLong((Byte) elem);
				int js = (field2BytesSizes[i] == 0 ? 1 : field2BytesSizes[i]);
				// Only the last byte of a wider slot is written, and the bytes before it keep what
				// data already held.
				data[size + offset + js - 1] = (byte) temp;
				size += js;
			} else if (elem instanceof Short) {
				long temp = NumberConv.short2unsignedLong((Short) elem);
				int js = (field2BytesSizes[i] == 0 ? 2 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				// j = js - 1 puts the highest byte at the slot start, and j = 0 puts the lowest at
				// its end. Example: int 0x01020304 at width 4 gives 01 02 03 04, while at width 2
				// only 03 04 are written.
				for (int j = js - 1; j >= 0; j--) {
					data[of - j] = (byte) ((temp >> j * 8) & 0xFF);
				}
				size += js;
			} else if (elem instanceof Integer) {
				long temp = NumberConv.int2unsignedLong((Integer) elem);
				int js = (field2BytesSizes[i] == 0 ? 4 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					data[of - j] = (byte) ((temp >> j * 8) & 0xFF);
				}
				size += js;
			} else if (elem instanceof Long) {
				long temp = (Long) elem;
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					data[of - j] = (byte) ((temp >> j * 8) & 0xFF);
				}
				size += js;
			} else if (elem instanceof Double) {
				long temp = Double.doubleToLongBits((Double) elem);
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					data[of - j] = (byte) ((temp >> j * 8) & 0xFF);
				}
				size += js;
			} else if (elem instanceof Float) {
				// The int bits widen into the long with sign extension, but width 4 writes only
				// the low four bytes, so the float's bit pattern survives.
				long temp = Float.floatToIntBits((Float) elem);
				int js = (field2BytesSizes[i] == 0 ? 4 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					data[of - j] = (byte) ((temp >> j * 8) & 0xFF);
				}
				size += js;
			} else if (elem instanceof long[]) {
				long[] temp = (long[]) elem;
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				for (long element : temp) {
					int of = size + offset + js - 1;
					for (int j = js - 1; j >= 0; j--) {
						data[of - j] = (byte) ((element >> j * 8) & 0xFF);
					}
					size += js;
				}
			} else if (elem instanceof byte[]) {
				byte[] temp = (byte[]) elem;
				int js = (field2BytesSizes[i] == 0 ? temp.length : field2BytesSizes[i]);
				// At most the slot width is copied, yet the position still advances by the full
				// width. A shorter value leaves the rest of the slot untouched: "AB" with size 5
				// writes two bytes and moves on five.
				System.arraycopy(temp, 0, data, size + offset, Math.min(js, temp.length));
				size += js;
			} else if (elem instanceof String) {
				byte[] temp = ((String) elem).getBytes("US-ASCII");
				int js = (field2BytesSizes[i] == 0 ? temp.length : field2BytesSizes[i]);
				System.arraycopy(temp, 0, data, size + offset, Math.min(js, temp.length));
				size += js;
			}
		}
		return size;
	}

	/**
	 * Reads go by each field's declared type, not its value, and arrays are filled in place. So
	 * object must already hold arrays of the expected length and, for unsized strings, a string of
	 * the expected length.
	 */
	public int arrayBytes2Object(Object object, byte[] data, int offset) throws Exception {
		int size = 0;
		for (int i = 0; i < fsOrd.length; i++) {
			Field field = fsOrd[i];
			Class elemt = field.getType();
			if (elemt.equals(byte.class)) {
				int js = (field2BytesSizes[i] == 0 ? 1 : field2BytesSizes[i]);
				byte temp = data[size + offset + js - 1];
				field.setByte(object, temp);
				size += js;
			} else if (elemt.equals(short.class)) {
				short temp = 0;
				int js = (field2BytesSizes[i] == 0 ? 2 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					temp |= (short) ((data[of - j] & 0xFF) << j * 8);
				}
				field.setShort(object, temp);
				size += js;
			} else if (elemt.equals(int.class)) {
				int temp = 0;
				int js = (field2BytesSizes[i] == 0 ? 4 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					// Narrow slots get no sign extension: an int -1 written at width 2 (FF FF)
					// reads back as 0xFFFF, which is 65535.
					temp |= (data[of - j] & 0xFF) << j * 8;
				}
				field.setInt(object, temp);
				size += js;
			} else if (elemt.equals(long.class)) {
				long temp = 0;
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					temp |= (long) (data[of - j] & 0xFF) << j * 8;
				}
				field.setLong(object, temp);
				size += js;
			} else if (elemt.equals(double.class)) {
				long temp = 0;
				int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					temp |= (long) (data[of - j] & 0xFF) << j * 8;
				}
				field.setDouble(object, Double.longBitsToDouble(temp));
				size += js;
			} else if (elemt.equals(float.class)) {
				int temp = 0;
				int js = (field2BytesSizes[i] == 0 ? 4 : field2BytesSizes[i]);
				int of = size + offset + js - 1;
				for (int j = js - 1; j >= 0; j--) {
					temp |= (data[of - j] & 0xFF) << j * 8;
				}
				field.setFloat(object, Float.intBitsToFloat(temp));
				size += js;
			} else if (elemt.equals(long[].class)) {
				// The existing array is reused and its length decides how many elements are read;
				// a null array throws NullPointerException.
				long[] temp = (long[]) field.get(object);

				for (int k = 0; k < temp.length; k++) {
					int js = (field2BytesSizes[i] == 0 ? 8 : field2BytesSizes[i]);
					int of = size + offset + js - 1;
					temp[k] = 0;
					for (int j = js - 1; j >= 0; j--) {
						temp[k] |= (long) (data[of - j] & 0xFF) << j * 8;
					}
					size += js;
				}

			} else if (elemt.equals(byte[].class)) {
				byte[] temp = (byte[]) field.get(object);
				int js = (field2BytesSizes[i] == 0 ? temp.length : field2BytesSizes[i]);
				System.arraycopy(data, size + offset, temp, 0, Math.min(js, temp.length));
				size += js;
			} else if (elemt.equals(String.class)) {
				// With size 0 the width is the current string's char count. With a size set, every
				// byte of the slot is decoded, so "AB" written with size 5 into a zeroed buffer
				// reads back as "AB" plus three NUL characters.
				int lengtht = (field2BytesSizes[i] == 0 ? ((String) field.get(object)).length() : field2BytesSizes[i]);
				int js = (field2BytesSizes[i] == 0 ? lengtht : field2BytesSizes[i]);
				byte[] temp = new byte[lengtht];
				System.arraycopy(data, size + offset, temp, 0, Math.min(js, lengtht));
				field.set(object, new String(temp, "US-ASCII"));
				size += js;
			}
		}
		return size;
	}
}
