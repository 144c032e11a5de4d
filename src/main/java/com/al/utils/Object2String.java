/*
 * Converts objects to and from byte arrays and strings using Java serialization, optionally
 * gzip-compressed, plus JSON through the Gson instance from GsonFactory and XML through
 * XStreamHelper. Serialized bytes become text through EncDec.mimeEncode and come back through
 * EncDec.mimeDecode, so a string from convertObjectToString must be read with
 * convertStringToObject, and one from convertObjectToStringZipped with
 * convertStringToObjectZipped. Every method catches any exception, logs it at debug level through
 * ExdLogger, and returns null or the supplied default instead of throwing, and null input also
 * yields null or the default. Where a Class argument is compared with the result, the runtime
 * class must equal it exactly, so a subclass instance is rejected.
 */
package com.al.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class Object2String {

	/**
	 * Copies the whole input through a GZIPOutputStream at the default level; an empty array still
	 * yields a gzip header and trailer, not an empty result.
	 */
	public static byte[] bytesToGzippedBytes(byte[] bytes) {
		try {
			if (bytes == null) {
				return null;
			}

			ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			GZIPOutputStream boutzip = new GZIPOutputStream(bout);
			IOUtils.copy(bin, boutzip);
			// Closing finishes the deflater and writes the gzip trailer, so bout must only be read
			// after this or the stream would be incomplete.
			boutzip.close();

			return bout.toByteArray();
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	public static byte[] bytesToGzippedBytesBest(byte[] bytes) {
		try {
			if (bytes == null) {
				return null;
			}

			ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			// The anonymous subclass's instance initializer runs after the GZIPOutputStream
			// constructor has written the uncompressed header, and sets the inherited deflater def
			// to maximum compression before any data is copied, so every copied byte uses that
			// level.
			GZIPOutputStream boutzip = new GZIPOutputStream(bout) {
				{
					this.def.setLevel(Deflater.BEST_COMPRESSION);
				}
			};
			IOUtils.copy(bin, boutzip);
			boutzip.close();

			return bout.toByteArray();
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Plain Java serialization with no compression or encoding; obj and everything it references
	 * must be Serializable, otherwise writeObject throws and null is returned.
	 */
	public static byte[] convertObject(Object obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream o = new ObjectOutputStream(out);
			o.writeObject(obj);
			// Closing flushes the ObjectOutputStream's internal block buffer into out; reading out
			// before this could miss data.
			o.close();

			return out.toByteArray();
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Produces the same bytes as convertObject, then turns them into text with EncDec.mimeEncode;
	 * convertStringToObject reverses it.
	 */
	public static String convertObjectToString(Object obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream o = new ObjectOutputStream(out);
			o.writeObject(obj);
			o.close();

			return EncDec.mimeEncode(out.toByteArray());
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	public static String convertObjectToStringJSON(Object obj) {
		try {
			if (obj == null) {
				return null;
			}
			return GsonFactory.getInstanceGsonU().toJson(obj);
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	public static String convertObjectToStringXml(Object obj) {
		try {
			if (obj == null) {
				return null;
			}
			return XStreamHelper.getInstance().toXML(obj);
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * The chain is ObjectOutputStream into GZIPOutputStream into the byte buffer; closing the
	 * outermost stream closes the whole chain, which writes the gzip trailer before outZip is
	 * read.
	 */
	public static String convertObjectToStringZipped(Object obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayOutputStream outZip = new ByteArrayOutputStream();
			GZIPOutputStream oZip = new GZIPOutputStream(outZip);
			ObjectOutputStream o = new ObjectOutputStream(oZip);

			o.writeObject(obj);
			o.close();

			return EncDec.mimeEncode(outZip.toByteArray());
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Same stream chain as convertObjectToStringZipped without the text encoding;
	 * convertToObjectZipped reverses it.
	 */
	public static byte[] convertObjectToZipped(Object obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayOutputStream outZip = new ByteArrayOutputStream();
			GZIPOutputStream oZip = new GZIPOutputStream(outZip);
			ObjectOutputStream o = new ObjectOutputStream(oZip);

			o.writeObject(obj);
			o.close();

			return outZip.toByteArray();
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Reverses convertObjectToString and keeps the object only when its class is exactly klasa:
	 * with klasa Number.class and a stored Integer the result is null. klasa is used only after
	 * deserializing, so a null klasa ends in the catch and also returns null.
	 */
	public static Object convertStringToObject(Class klasa, String obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayInputStream in = new ByteArrayInputStream(
					EncDec.mimeDecode(obj));
			ObjectInputStream o = new ObjectInputStream(in);

			Object objo = o.readObject();
			o.close();

			if (objo == null) {
				return null;
			}

			if (!klasa.equals(objo.getClass())) {
				return null;
			}

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Same decoding as the overload above but returns whatever object was stored, with no class
	 * check.
	 */
	public static Object convertStringToObject(String obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayInputStream in = new ByteArrayInputStream(
					EncDec.mimeDecode(obj));
			ObjectInputStream o = new ObjectInputStream(in);

			Object objo = o.readObject();
			o.close();

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * With klasa, Gson parses straight into that class and the exact-class check then discards any
	 * result of another class; without it, the text is parsed into HashMapExd. Null text, a failed
	 * parse or a mismatch all end as null and are replaced by defaulto.
	 */
	public static Object convertStringToObjectJSON(Class klasa,
			Object defaulto, String obj) {
		try {
			Object o = null;
			if (obj != null) {
				if (klasa != null) {
					o = convertStringToObjectJSON(klasa, obj);
					if (o != null) {
						if (!klasa.equals(o.getClass())) {
							o = null;
						}
					}
				} else {
					o = convertStringToObjectJSON(obj);
				}
			}
			if (o == null) {
				o = defaulto;
			}
			return o;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return defaulto;
		}
	}

	public static Object convertStringToObjectJSON(Object defaulto, String obj) {
		try {
			Object o = null;
			if (obj != null) {
				o = convertStringToObjectJSON(obj);
			}
			if (o == null) {
				o = defaulto;
			}
			return o;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return defaulto;
		}
	}

	/**
	 * Always asks Gson for a HashMapExd, so text that cannot be mapped into it fails and returns
	 * null.
	 */
	public static Object convertStringToObjectJSON(String obj) {
		try {
			if (obj == null) {
				return null;
			}

			return GsonFactory.getInstanceGsonU().fromJson(obj,
					HashMapExd.class);

		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Unlike the serialized and XML overloads taking a Class, no exact-class check is made here;
	 * Gson builds an instance of c directly.
	 */
	public static Object convertStringToObjectJSON(Class c, String obj) {
		try {
			if (obj == null) {
				return null;
			}

			return GsonFactory.getInstanceGsonU().fromJson(obj, c);

		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * A Type can describe generic targets such as those from Gson's TypeToken, for example a List
	 * of a given element type, which a plain Class cannot.
	 */
	public static Object convertStringToObjectJSON(Type c, String obj) {
		try {
			if (obj == null) {
				return null;
			}

			return GsonFactory.getInstanceGsonU().fromJson(obj, c);

		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Both branches run the same untyped XML parse; klasa only filters the result by exact class,
	 * and any null outcome is replaced by defaulto.
	 */
	public static Object convertStringToObjectXml(Class klasa, Object defaulto,
			String obj) {
		try {
			Object o = null;
			if (obj != null) {
				if (klasa != null) {
					o = convertStringToObjectXml(obj);
					if (o != null) {
						if (!klasa.equals(o.getClass())) {
							o = null;
						}
					}
				} else {
					o = convertStringToObjectXml(obj);
				}
			}
			if (o == null) {
				o = defaulto;
			}
			return o;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return defaulto;
		}
	}

	public static Object convertStringToObjectXml(Class klasa, String obj) {
		try {
			if (obj == null) {
				return null;
			}

			// The XML itself decides which class is built, so the exact-class check against klasa
			// is the only type filter.
			Object objo = XStreamHelper.getInstance().fromXML(obj);

			if (objo == null) {
				return null;
			}

			if (!klasa.equals(objo.getClass())) {
				return null;
			}

			return objo;

		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}

	}

	public static Object convertStringToObjectXml(Object defaulto, String obj) {
		try {
			Object o = null;
			if (obj != null) {
				o = convertStringToObjectXml(obj);
			}
			if (o == null) {
				o = defaulto;
			}
			return o;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return defaulto;
		}
	}

	public static Object convertStringToObjectXml(String obj) {
		try {
			if (obj == null) {
				return null;
			}

			return XStreamHelper.getInstance().fromXML(obj);

		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Reverses convertObjectToStringZipped: decode the text, gunzip, deserialize, then require the
	 * exact class. Bytes that are not gzip make the GZIPInputStream constructor throw, giving
	 * null.
	 */
	public static Object convertStringToObjectZipped(Class klasa, String obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayInputStream inZip = new ByteArrayInputStream(
					EncDec.mimeDecode(obj));
			GZIPInputStream oZip = new GZIPInputStream(inZip);
			ObjectInputStream o = new ObjectInputStream(oZip);

			Object objo = o.readObject();
			o.close();

			if (objo == null) {
				return null;
			}

			if (!klasa.equals(objo.getClass())) {
				return null;
			}

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	public static Object convertStringToObjectZipped(String obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayInputStream inZip = new ByteArrayInputStream(
					EncDec.mimeDecode(obj));
			GZIPInputStream oZip = new GZIPInputStream(inZip);
			ObjectInputStream o = new ObjectInputStream(oZip);

			Object objo = o.readObject();
			o.close();

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * Reverses convertObject; no type check, so the caller must cast the result.
	 */
	public static Object convertToObject(byte[] obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayInputStream in = new ByteArrayInputStream(obj);
			ObjectInputStream o = new ObjectInputStream(in);

			Object objo = o.readObject();
			o.close();

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	public static Object convertToObject(Class klasa, byte[] obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayInputStream in = new ByteArrayInputStream(obj);
			ObjectInputStream o = new ObjectInputStream(in);

			Object objo = o.readObject();
			o.close();

			if (objo == null) {
				return null;
			}

			if (!klasa.equals(objo.getClass())) {
				return null;
			}

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * A null array, a null stored object, a class mismatch or any exception (including a null
	 * klasa) all yield defaulto, so callers cannot tell these cases apart.
	 */
	public static Object convertToObject(Class klasa, Object defaulto,
			byte[] obj) {
		try {
			if (obj == null) {
				return defaulto;
			}

			ByteArrayInputStream in = new ByteArrayInputStream(obj);
			ObjectInputStream o = new ObjectInputStream(in);

			Object objo = o.readObject();
			o.close();

			if (objo == null) {
				return defaulto;
			}

			if (!klasa.equals(objo.getClass())) {
				return defaulto;
			}

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return defaulto;
		}
	}

	/**
	 * Reverses convertObjectToZipped.
	 */
	public static Object convertToObjectZipped(byte[] obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayInputStream inZip = new ByteArrayInputStream(obj);
			GZIPInputStream oZip = new GZIPInputStream(inZip);
			ObjectInputStream o = new ObjectInputStream(oZip);

			Object objo = o.readObject();
			o.close();

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	public static Object convertToObjectZipped(Class klasa, byte[] obj) {
		try {
			if (obj == null) {
				return null;
			}

			ByteArrayInputStream inZip = new ByteArrayInputStream(obj);
			GZIPInputStream oZip = new GZIPInputStream(inZip);
			ObjectInputStream o = new ObjectInputStream(oZip);

			Object objo = o.readObject();
			o.close();

			if (objo == null) {
				return null;
			}

			if (!klasa.equals(objo.getClass())) {
				return null;
			}

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	public static Object convertToObjectZipped(Class klasa, Object defaulto,
			byte[] obj) {
		try {
			if (obj == null) {
				return defaulto;
			}

			ByteArrayInputStream inZip = new ByteArrayInputStream(obj);
			GZIPInputStream oZip = new GZIPInputStream(inZip);
			ObjectInputStream o = new ObjectInputStream(oZip);

			Object objo = o.readObject();
			o.close();

			if (objo == null) {
				return defaulto;
			}

			if (!klasa.equals(objo.getClass())) {
				return defaulto;
			}

			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return defaulto;
		}
	}

	/**
	 * Reverses both bytesToGzippedBytes and bytesToGzippedBytesBest, since the compression level
	 * does not affect decompression.
	 */
	public static byte[] gzippedBytesToBytes(byte[] bytesGzipped) {
		try {
			if (bytesGzipped == null) {
				return null;
			}

			ByteArrayInputStream bin = new ByteArrayInputStream(bytesGzipped);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			GZIPInputStream binzip = new GZIPInputStream(bin);
			IOUtils.copy(binzip, bout);
			binzip.close();

			return bout.toByteArray();
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

}
