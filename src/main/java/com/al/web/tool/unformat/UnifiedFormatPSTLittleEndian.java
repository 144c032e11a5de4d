/*
 * Converts annotated Java objects to a compact little-endian tag-length-value byte format and
 * back, using reflection over the UnFormatAN, UnFormatObjLsAN and UnFormatRtObjLsAN annotations.
 * writeObject and readObject handle one object: a 2-byte class code, then per field a 1-byte tag,
 * a 1- or 4-byte length and the value bytes, closed by a 0 tag. The stream methods chain such
 * objects: toByteArray and toByteArrayArray put a compatibility byte in front, end with a 2-byte
 * zero code and frame the body with a length and checksum, while the NoHeader methods write the
 * bare chain. Each from... reader must be paired with the framing its writer used; it maps class
 * codes to root fields or classes, skips unknown objects with readDumpObject, and either builds a
 * new root or fills a given one. modifySingleField patches values inside an already framed array
 * and rewrites its checksum, and the instance methods share the sizeLimitCrc32Md5 threshold that
 * picks CRC32 or MD5.
 */
package com.al.web.tool.unformat;

import com.al.utils.DateUtils;
import com.al.utils.EncDec;
import com.al.utils.ExdCRC;
import com.al.utils.NumberConv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class UnifiedFormatPSTLittleEndian
{
	/**
	 * Shared instance handed out by getInstance; the instance methods read sizeLimitCrc32Md5 from
	 * whichever object they are called on.
	 */
	static UnifiedFormatPSTLittleEndian instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UnifiedFormatPSTLittleEndian getInstance()
	{
		return instance == null ? instance = new UnifiedFormatPSTLittleEndian() : instance ;
	}
	
	/**
	 * Body length at or above which the length-prefixed framing stores a 16-byte MD5 instead of a
	 * 4-byte CRC32, so the header grows from 8 bytes (length and CRC32) to 20 (length and MD5).
	 * Writer and reader must use the same value or the header size is misjudged; with
	 * Integer.MAX_VALUE only a body of exactly that length selects MD5.
	 */
	int sizeLimitCrc32Md5 = Integer.MAX_VALUE;
	
	/**
	 * Builds the map from 2-byte class code to the root-level field holding objects of that class,
	 * used by the fromByteArray readers to route each object. A field counts if it carries
	 * UnFormatObjLsAN itself or its declared type does, the field's own annotation taking
	 * precedence.
	 */
	public static HashMap<Integer,Field> getFieldObjLsMapKod( Class c )
	{
		HashMap<Integer,Field> m = new HashMap<Integer,Field>();
		
		for( Field f : c.getDeclaredFields() )
		{
			if( f.getAnnotation( UnFormatObjLsAN.class ) != null )
			{
				UnFormatObjLsAN ann = f.getAnnotation( UnFormatObjLsAN.class );
				
				int kod = ann.kod();
				// A kod of 0 defers to the UnFormatObjLsAN on the class given by cl(); that class
				// must carry the annotation, otherwise getAnnotation returns null and the next
				// line throws NullPointerException.
				if( kod == 0 )
				{
					UnFormatObjLsAN ann2 = (UnFormatObjLsAN) ann.cl().getAnnotation( UnFormatObjLsAN.class );
					kod = ann2.kod();
				}
				
				// Two fields with the same code leave only the one visited last in the map, and
				// getDeclaredFields returns fields in no particular order.
				m.put( kod , f );
			}
			else if( f.getType().getAnnotation( UnFormatObjLsAN.class ) != null )
			{
				UnFormatObjLsAN ann = f.getType().getAnnotation( UnFormatObjLsAN.class );
				int kod = ann.kod();
				if( kod == 0 )
				{
					UnFormatObjLsAN ann2 = (UnFormatObjLsAN) ann.cl().getAnnotation( UnFormatObjLsAN.class );
					kod = ann2.kod();
				}
				
				m.put( kod , f );
			}
		}
		
		return m;
	}

	/**
	 * Maps each 1-byte field tag to its field for readObject, with the same precedence as above:
	 * the field's own UnFormatAN first, then its type's.
	 */
	public static HashMap<Integer,Field> getFieldMapKod( Class c )
	{
		HashMap<Integer,Field> m = new HashMap<Integer,Field>();
		
		for( Field f : c.getDeclaredFields() )
		{
			if( f.getAnnotation( UnFormatAN.class ) != null )
			{
				UnFormatAN ann = f.getAnnotation( UnFormatAN.class );
				
				// Tags must lie in 1..255: writeObject sends only the low 8 bits of kod and the
				// readers stop at tag 0, so any other value never matches a tag read back.
				m.put( ann.kod() , f );
			}
			else if( f.getType().getAnnotation( UnFormatAN.class ) != null )
			{
				UnFormatAN ann = f.getType().getAnnotation( UnFormatAN.class );

				m.put( ann.kod() , f );
			}
		}
		
		return m;
	}
	
	/**
	 * Writes o under the class code from its own UnFormatObjLsAN; the class must carry that
	 * annotation or ann is null and kod() throws.
	 */
	public static byte [] writeObject( Object o ) throws Exception
	{
		Class c = o.getClass();
		
		UnFormatObjLsAN ann = (UnFormatObjLsAN) c.getAnnotation( UnFormatObjLsAN.class );
		return writeObject( o , ann.kod() );
	}
	
	/**
	 * Encodes one object: the class code in 2 little-endian bytes, then one record per non-null
	 * UnFormatAN field, then a 0 byte. A list field gives one record per element, all under the
	 * same tag, which readObject appends back to a list in stream order.
	 */
	public static byte [] writeObject( Object o , int kod ) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( bytes );
		out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 2, kod ));
		Field [] fields; 
		Field f;
		
		{
			// Only fields declared directly on the object's class are written, not inherited ones.
			// Their order follows getDeclaredFields, which the reader does not depend on because
			// every record carries its own tag.
			fields = o.getClass().getDeclaredFields();
			for( int i = 0, leni = fields.length; i < leni; i++ )
			{
				f = fields[i];
				
				if( f.getAnnotation( UnFormatAN.class ) != null )
				{
					
					UnFormatAN ann = f.getAnnotation( UnFormatAN.class );
					
					// Only a field declared exactly as ArrayList takes this path; a field typed as
					// List or another collection matches none of the type branches and writes
					// nothing.
					if( f.getType().equals( ArrayList.class ) )
					{
						Class elemClass = ann.cl();
						// No setAccessible call is made, so the field must be reachable by
						// reflection from this class or f.get throws IllegalAccessException.
						ArrayList list = (ArrayList) f.get(o);
						if( list == null ) continue;

						// The element type comes from ann.cl(), not from the list contents; an
						// element of another type fails the cast in its branch with
						// ClassCastException.
						if( elemClass.equals( byte [].class ) )
						{
							for( Object item : list )
							{
								byte [] val = (byte [] )item;
								// Null elements write no record, so the list read back is shorter
								// than the one written.
								if( val == null ) continue;
	
								out.write( ann.kod() );
								// A maxSize of 0 means no limit; otherwise bytes beyond maxSize
								// are left out of the record.
								int len = Math.min( val.length, ann.maxSize() == 0 ? Integer.MAX_VALUE : ann.maxSize() );
								
								// Lengths below 128 take one byte. Longer values get a 4-byte
								// form: 0x80 with the low 7 bits of the length, then the rest of
								// the length in 3 little-endian bytes.
								if( len < 128 )
								{
									out.write( len );
									out.write( val , 0 , len );
								}
								else
								{
									out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , 0x80 | ( len & 0x7F ) | ( len >>> 7 ) << 8 ));
									out.write( val , 0 , len );
								}
								
							}
						}
						else if( elemClass.equals(int.class) || elemClass.equals(Integer.class) )
						{
							for( Object item : list )
							{
								Integer val = (Integer)item;
								if( val == null ) continue;
	
								out.write( ann.kod() );
								// The value is stored in the number of little-endian bytes
								// NumberConv reports as minimal for it, and that count is the
								// record length, so the reader knows how many bytes to decode.
								int minLen = NumberConv.findMinimalLengthInt( val );
								out.write( minLen );
								out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( minLen , val ));
							}
						}
						else if( elemClass.equals(byte.class) || elemClass.equals(Byte.class) )
						{
							for( Object item : list )
							{
								Byte val = (Byte)item;
								if( val == null ) continue;

								out.write( ann.kod() );
								// Byte and boolean values always take exactly one value byte with
								// a length of 1.
								out.write( 1 );
								out.write( val );
							}
						}
						else if( elemClass.equals(short.class) || elemClass.equals(Short.class) )
						{
							for( Object item : list )
							{
								Short val = (Short)item;
								if( val == null ) continue;

								out.write( ann.kod() );
								int minLen = NumberConv.findMinimalLengthShort( val );
								out.write( minLen );
								out.write( NumberConv.writeNByteOfShortLittleEndianToBufferM( minLen , val ));
							}
						}
						else if( elemClass.equals(long.class) || elemClass.equals(Long.class) )
						{
							for( Object item : list )
							{
								Long val = (Long)item;
								if( val == null ) continue;
	
								out.write( ann.kod() );
								int minLen = NumberConv.findMinimalLengthLong( val );
								out.write( minLen );
								out.write( NumberConv.writeNByteOfLongLittleEndianToBufferM( minLen , val ));
							}
						}
						else if( elemClass.equals(boolean.class) || elemClass.equals(Boolean.class) )
						{
							for( Object item : list )
							{
								Boolean val = (Boolean)item;
								if( val == null ) continue;

								out.write( ann.kod() );
								out.write( 1 );
								out.write( val ? 1 : 0 );
							}
						}
						else if( elemClass.equals(Date.class) )
						{
							for( Object item : list )
							{
								Date val = (Date)item;
								if( val == null ) continue;
								
								out.write( ann.kod() );
								// The date becomes epoch seconds, through the GMT helper when
								// dateAsGMTEpoch is set, otherwise through the local-offset helper
								// with the annotation's time zone, or the JVM default zone when
								// timezone is the empty string. The cast keeps 32 bits, which the
								// reader takes back as unsigned.
								int epochSeconds = (int) ( ann.dateAsGMTEpoch()
										? DateUtils.getEpochFromDateWithGMTSeconds( val )
										: DateUtils.getEpochFromDateLocalOffset( val
										,ann.timezone().equals("") 
										? TimeZone.getDefault() 
										: TimeZone.getTimeZone( ann.timezone() ) ) );
								int minLen = NumberConv.findMinimalLengthInt( epochSeconds );
								out.write( minLen );
								out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( minLen , epochSeconds ));
							}
						}
						else if( elemClass.equals(String.class) )
						{
							for( Object item : list )
							{
								String val = (String)item;
								if( val == null ) continue;

								out.write( ann.kod() );
								byte [] strBytes = null;
								int len = 0; 
								// stringAsAscii selects UTF-8 here: the bytes are cut to maxSize
								// and one zero byte is appended, so "abc" becomes 4 bytes with
								// length 4, and the reader drops that last byte.
								if( ann.stringAsAscii() )
								{
									strBytes = val.getBytes("UTF-8");
									if( ann.maxSize() > 0 )
										 len = Math.min(strBytes.length, ann.maxSize() );
									else len = strBytes.length;
									strBytes = Arrays.copyOf( strBytes , len+1 );
									len = strBytes.length;
								}
								else
								{
									// Otherwise UTF-16LE, cut to maxSize characters of two bytes
									// each and followed by two zero bytes; "abc" gives 6 + 2 = 8
									// bytes.
									strBytes = val.getBytes("UTF-16LE");
									if( ann.maxSize() > 0 )
										 len = Math.min(strBytes.length, ann.maxSize()*2 );
									else len = strBytes.length;
									strBytes = Arrays.copyOf( strBytes , len+2 );
									len = strBytes.length;
								}
								
								
								// The length includes the terminator, so a 127-byte UTF-8 string
								// becomes 128 bytes and takes the 4-byte length form.
								if( len < 128 )
								{
									out.write( len );
									out.write( strBytes , 0 , len );
								}
								else
								{
									out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , 0x80 | ( len & 0x7F ) | ( len >>> 7 ) << 8 ));
									out.write( strBytes , 0 , len );
								}
							}
						}
						else if( elemClass.equals(double.class) || elemClass.equals(Double.class) )
						{
							for( Object item : list )
							{
								Double val = (Double)item;
								if( val == null ) continue;
	
								// With useRealFloatDouble the exact IEEE 754 bits are kept in a
								// fixed 8 bytes, so special values such as NaN and infinities come
								// back as they were.
								if( ann.useRealFloatDouble() )
								{
									long bits = Double.doubleToLongBits( val );
									
									out.write( ann.kod() );
									int minLen = 8;
									out.write( minLen );
									out.write( NumberConv.writeNByteOfLongLittleEndianToBufferM( minLen , bits ));
								}
								else
								{
									// Otherwise the value is scaled and rounded to the nearest unit.
									// With a precision of 100, 1.239 is stored as 124 and read
									// back as 1.24.
									long bits = Math.round( val * ann.floatDoublePrecisionAsIntLong() ); 
									
									out.write( ann.kod() );
									int minLen = NumberConv.findMinimalLengthLong( bits );
									out.write( minLen );
									out.write( NumberConv.writeNByteOfLongLittleEndianToBufferM( minLen , bits ));
								}
							}
						}
						else if( elemClass.equals(float.class) || elemClass.equals(Float.class) )
						{
							for( Object item : list )
							{
								Float val = (Float)item;
								if( val == null ) continue;
	
								if( ann.useRealFloatDouble() )
								{
									int bits = Float.floatToIntBits( val );
									
									out.write( ann.kod() );
									int minLen = 4;
									out.write( minLen );
									out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( minLen , bits ));
								}
								else
								{
									// Same scaling as for doubles with the rounded result kept as
									// an int; a precision of 100 stores 2.5f as 250.
									int bits = (int) Math.round( val * ann.floatDoublePrecisionAsIntLong() );
									
									out.write( ann.kod() );
									int minLen = NumberConv.findMinimalLengthInt( bits );
									out.write( minLen );
									out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( minLen , bits ));
								}
							}
						}						
					}
					else if( f.getType().equals(byte [].class) )
					{
						// The scalar branches below follow the list branches one value at a time;
						// a null field writes no record, and the reader then leaves that field as
						// the new instance was built.
						byte [] val = (byte [] )f.get(o);
						if( val == null ) continue;
						
						out.write( ann.kod() );
						int len = Math.min( val.length, ann.maxSize() == 0 ? Integer.MAX_VALUE : ann.maxSize() );
						
						// Example of the long form: a 300-byte array gets the length bytes 0xAC
						// 0x02 0x00 0x00, that is 0x80 | 44 followed by 300 >>> 7 = 2 in three
						// little-endian bytes.
						if( len < 128 )
						{
							out.write( len );
							out.write( val , 0 , len );
						}
						else
						{
							out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , 0x80 | ( len & 0x7F ) | ( len >>> 7 ) << 8 ));
							out.write( val , 0 , len );
						}
					}
					else if( f.getType().equals(int.class) || f.getType().equals(Integer.class) )
					{
						// For a primitive int field f.get returns a boxed value, so the null check
						// can only skip Integer fields.
						Integer val = (Integer)f.get(o);
						if( val == null ) continue;
	
						out.write( ann.kod() );
						int minLen = NumberConv.findMinimalLengthInt( val );
						out.write( minLen );
						out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( minLen , val ));
					}
					else if( f.getType().equals(byte.class) || f.getType().equals(Byte.class) )
					{
						Byte val = (Byte)f.get(o);
						if( val == null ) continue;

						out.write( ann.kod() );
						out.write( 1 );
						out.write( val );
					}
					else if( f.getType().equals(short.class) || f.getType().equals(Short.class) )
					{
						Short val = (Short)f.get(o);
						if( val == null ) continue;

						out.write( ann.kod() );
						int minLen = NumberConv.findMinimalLengthShort( val );
						out.write( minLen );
						out.write( NumberConv.writeNByteOfShortLittleEndianToBufferM( minLen , val ));
					}
					else if( f.getType().equals(long.class) || f.getType().equals(Long.class) )
					{
						Long val = (Long)f.get(o);
						if( val == null ) continue;
	
						out.write( ann.kod() );
						int minLen = NumberConv.findMinimalLengthLong( val );
						out.write( minLen );
						out.write( NumberConv.writeNByteOfLongLittleEndianToBufferM( minLen , val ));
					}
					else if( f.getType().equals(boolean.class) || f.getType().equals(Boolean.class) )
					{
						Boolean val = (Boolean)f.get(o);
						if( val == null ) continue;

						out.write( ann.kod() );
						out.write( 1 );
						out.write( val ? 1 : 0 );
					}
					else if( f.getType().equals(Date.class) )
					{
						Date val = (Date)f.get(o);
						if( val == null ) continue;
						
						out.write( ann.kod() );
						// Same conversion as for date lists; since the reader treats the 32 bits
						// as unsigned seconds, only dates whose stored seconds fit in 0..2^32-1
						// come back unchanged.
						int epochSeconds = (int) ( ann.dateAsGMTEpoch()
								? DateUtils.getEpochFromDateWithGMTSeconds( val )
								: DateUtils.getEpochFromDateLocalOffset( val
								,ann.timezone().equals("") 
								? TimeZone.getDefault() 
								: TimeZone.getTimeZone( ann.timezone() ) ) );
						int minLen = NumberConv.findMinimalLengthInt( epochSeconds );
						out.write( minLen );
						out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( minLen , epochSeconds ));
					}
					else if( f.getType().equals(String.class) )
					{
						String val = (String)f.get(o);
						if( val == null ) continue;

						out.write( ann.kod() );
						byte [] strBytes = null;
						int len = 0;
						if( ann.stringAsAscii() )
						{
							strBytes = val.getBytes("UTF-8");
							if( ann.maxSize() > 0 )
								 len = Math.min(strBytes.length, ann.maxSize() );
							else len = strBytes.length;
							strBytes = Arrays.copyOf( strBytes , len+1 );
							len = strBytes.length;
						}
						else
						{
							strBytes = val.getBytes("UTF-16LE");
							if( ann.maxSize() > 0 )
								 len = Math.min(strBytes.length, ann.maxSize()*2 );
							else len = strBytes.length;
							strBytes = Arrays.copyOf( strBytes , len+2 );
							len = strBytes.length;
						}
						
						if( len < 128 )
						{
							out.write( len );
							out.write( strBytes , 0 , len );
						}
						else
						{
							out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , 0x80 | ( len & 0x7F ) | ( len >>> 7 ) << 8 ));
							out.write( strBytes , 0 , len );
						}
					}
					else if( f.getType().equals(double.class) || f.getType().equals(Double.class) )
					{
						Double val = (Double)f.get(o);
						if( val == null ) continue;
						
						if( ann.useRealFloatDouble() )
						{
							long bits = Double.doubleToLongBits( val );
							
							out.write( ann.kod() );
							int minLen = 8;
							out.write( minLen );
							out.write( NumberConv.writeNByteOfLongLittleEndianToBufferM( minLen , bits ));
						}
						else
						{
							// Scaled form: a precision of 1000 turns 3.14159 into 3142, which
							// reads back as 3.142.
							long bits = Math.round( val * ann.floatDoublePrecisionAsIntLong() ); 
							
							out.write( ann.kod() );
							int minLen = NumberConv.findMinimalLengthLong( bits );
							out.write( minLen );
							out.write( NumberConv.writeNByteOfLongLittleEndianToBufferM( minLen , bits ));
						}
					}
					else if( f.getType().equals(float.class) || f.getType().equals(Float.class) )
					{
						Float val = (Float)f.get(o);
						if( val == null ) continue;

						if( ann.useRealFloatDouble() )
						{
							int bits = Float.floatToIntBits( val );
							
							out.write( ann.kod() );
							int minLen = 4;
							out.write( minLen );
							out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( minLen , bits ));
						}
						else
						{
							int bits = (int) Math.round( val * ann.floatDoublePrecisionAsIntLong() ); 
							
							out.write( ann.kod() );
							int minLen = NumberConv.findMinimalLengthInt( bits );
							out.write( minLen );
							out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( minLen , bits ));
						}
					}
				}
			}
		}
		
		// terminating code
		out.write( 0 );
		
		// The 0 tag written above ends readObject's loop; a single object closes with one byte,
		// while streams of objects close with a 2-byte zero code.
		return bytes.toByteArray();
	}
	
	/**
	 * Checks that the 2-byte class code equals the class code of type, then reads the fields.
	 */
	public static Object readObjectOH( byte [] inputBytes , Class type ) throws Exception
	{
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputBytes );
		DataInputStream in = new DataInputStream( byteIn );

		// The class code is read as 2 little-endian bytes, as writeObject wrote it; a type without
		// UnFormatObjLsAN makes the cast yield null and kod() throw NullPointerException.
		if( NumberConv.readNByteOfIntLittleEndianFromBufferFully( in , 2 ) != ((UnFormatObjLsAN)type.getAnnotation( UnFormatObjLsAN.class )).kod())
			throw new WrongFormatUNFException("Wrong input data format");
		
		// After the check the stream sits on the first field tag, which is where readObject
		// starts.
		return readObject( in , type );
	}
	
	/**
	 * Returns the compatibility byte declared on a root class, the value toByteArray writes first
	 * and fromByteArray compares against.
	 */
	public static int getNumberAgrtdForClass (Class type) throws Exception
	{
		return ((UnFormatRtObjLsAN)type.getAnnotation( UnFormatRtObjLsAN.class )).numberAgrtd();
	}

	/**
	 * Returns the 2-byte class code declared on type, the value modifySingleField compares with
	 * classKod.
	 */
	public static int getCodeForClass (Class type) throws Exception
	{
		return ((UnFormatObjLsAN)type.getAnnotation( UnFormatObjLsAN.class )).kod();
	}

	/**
	 * Stream form of readObjectOH: it consumes the class code at the current position, so several
	 * objects can be read one after another from the same stream.
	 */
	public static Object readObjectOH( DataInputStream in , Class type ) throws Exception
	{
		if( NumberConv.readNByteOfIntLittleEndianFromBufferFully( in , 2 ) != ((UnFormatObjLsAN)type.getAnnotation( UnFormatObjLsAN.class )).kod())
			throw new WrongFormatUNFException("Wrong input data format");
		
		return readObject( in , type );
	}
	
	/**
	 * Reads one object's records up to its 0 tag into a new instance of type, which needs an
	 * accessible no-argument constructor. The stream must be positioned just after the class code.
	 * A record whose tag maps to no field is read and dropped, so data carrying tags this type
	 * does not declare still loads.
	 */
	public static Object readObject( DataInputStream in , Class type ) throws Exception
	{
		HashMap<Integer,Field> mf = getFieldMapKod( type );
		Object o = type.newInstance();
		
		// Tags are read as unsigned bytes and a 0 tag ends the object; readUnsignedByte throws
		// EOFException if the data ends before that tag.
		for( int r = in.readUnsignedByte() ;r > 0; r = in.readUnsignedByte() )
		{
			int kod = r;
			
			int len = in.readUnsignedByte();
			// High bit set: 7 length bits here plus three more bytes placed at shifts 7, 15 and
			// 23. The bytes 0xE8 0x07 0x00 0x00 give 104 | 7 << 7 = 1000, the inverse of the
			// writer's split.
			if( (len & 0x80) == 0x80 )
			{
				len =  len&0x7F;
				len |= in.readUnsignedByte() << 7;
				len |= in.readUnsignedByte() << 15;
				len |= in.readUnsignedByte() << 23;
			}
			
			// The value is always consumed, even when the tag is unknown, so the next tag is read
			// from the right position.
			byte [] data = readRecordData( in , len );
			
			Field f = mf.get( kod );
			if( f != null )
			{
					UnFormatAN ann = f.getAnnotation( UnFormatAN.class );
					
					// A list field gets one element per record; repeated tags append in stream
					// order, and a list already on the instance is reused rather than replaced.
					if( f.getType().equals(ArrayList.class) && ann != null )
					{
						Class elemClass = ann.cl();
						ArrayList list = (ArrayList) f.get(o);
						if( list == null )
							f.set( o , list = new ArrayList() );
						if( elemClass.equals( byte [].class ) )
						{
							// The element is the buffer readRecordData just built for this record,
							// so no further copy is made.
							list.add( data );
						}
						else if( elemClass.equals(int.class) || elemClass.equals(Integer.class) )
						{
							// Only the bytes actually stored are decoded, at most 4, so a number
							// written in its minimal length reads back from exactly those bytes.
							int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
							list.add( num );
						}
						else if( elemClass.equals(byte.class) || elemClass.equals(Byte.class) )
						{
							int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
							// Bytes and shorts are decoded as an int and cast down, keeping the
							// low 8 or 16 bits.
							list.add( (byte) num );
						}
						else if( elemClass.equals(short.class) || elemClass.equals(Short.class) )
						{
							int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
							list.add( (short) num );
						}
						else if( elemClass.equals(long.class) || elemClass.equals(Long.class) )
						{
							long num = NumberConv.readNByteOfLongLittleEndianFromBuffer( data , 0, Math.min( data.length , 8 ));
							list.add( num );
						}
						else if( elemClass.equals(boolean.class) || elemClass.equals(Boolean.class) )
						{
							int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
							// Any non-zero value reads back as true.
							list.add( num != 0 );
						}
						else if( elemClass.equals(Date.class) )
						{
							int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
							// The 32 bits are taken as unsigned seconds, then the date is rebuilt
							// with the same GMT or time-zone choice the writer made, so both sides
							// need the same annotation settings.
							long l = NumberConv.int2unsignedLong( num );
							list.add( ann.dateAsGMTEpoch()
									? DateUtils.getDateFromEpochWithGMTSeconds( l )
									: DateUtils.getDateFromEpochLocalOffset( l
									,ann.timezone().equals("") 
									? TimeZone.getDefault() 
									: TimeZone.getTimeZone( ann.timezone() ) ) );
						}
						else if( elemClass.equals(String.class) )
						{
							if( ann.stringAsAscii() )
							{
								// Drops the one terminator byte the writer appended; Math.max
								// keeps an empty record from giving a negative length.
								String str = new String( data , 0 , Math.max( 0 , data.length-1 ) , "UTF-8");
								list.add( str );
							}
							else
							{
								String str = new String( data , 0 , Math.max( 0 , data.length-2 ) , "UTF-16LE");
								list.add( str );
							}
						}
						else if( elemClass.equals(double.class) || elemClass.equals(Double.class) )
						{
							if( ann.useRealFloatDouble() )
							{
								long num = NumberConv.readNByteOfLongLittleEndianFromBuffer( data , 0 , Math.min( data.length , 8 ));
								list.add( Double.longBitsToDouble( num ));
							}
							else
							{
								long num = NumberConv.readNByteOfLongLittleEndianFromBuffer( data , 0 , Math.min( data.length , 8 ));
								// Scaled form: the stored integer is divided by the same
								// precision, so 124 with a precision of 100 gives 1.24.
								list.add( (0.0+num) / ann.floatDoublePrecisionAsIntLong() );
							}
						}
						else if( elemClass.equals(float.class) || elemClass.equals(Float.class) )
						{
							if( ann.useRealFloatDouble() )
							{
								int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0 , Math.min( data.length , 4 ));
								list.add( Float.intBitsToFloat( num ));
							}
							else
							{
								int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0 , Math.min( data.length , 4 ));
								list.add( (0.0f+num) / ann.floatDoublePrecisionAsIntLong() );
							}							
						}
					}
					
					// This chain also runs for list fields, but the ArrayList type matches none of
					// its branches, so a list is filled only once per record.
					if( f.getType().equals(byte []. class) )
					{
						// A byte[] field gets the whole record, whatever maxSize was when it was
						// written.
						f.set(o, data);
					}
					else if( f.getType().equals(int.class) || f.getType().equals(Integer.class) )
					{
						int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
						f.set(o, num );
					}
					else if( f.getType().equals(byte.class) || f.getType().equals(Byte.class) )
					{
						int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
						f.set(o, (byte) num );
					}
					else if( f.getType().equals(short.class) || f.getType().equals(Short.class) )
					{
						int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
						f.set(o, (short) num );
					}
					else if( f.getType().equals(long.class) || f.getType().equals(Long.class) )
					{
						long num = NumberConv.readNByteOfLongLittleEndianFromBuffer( data , 0, Math.min( data.length , 8 ));
						f.set(o, num );
					}
					else if( f.getType().equals(boolean.class) || f.getType().equals(Boolean.class) )
					{
						int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
						f.set(o, num != 0 );
					}
					else if( f.getType().equals(Date.class) )
					{
						int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0, Math.min( data.length , 4 ));
						long l = NumberConv.int2unsignedLong( num );
						f.set( o , ann.dateAsGMTEpoch()
								? DateUtils.getDateFromEpochWithGMTSeconds( l )
								: DateUtils.getDateFromEpochLocalOffset( l
								,ann.timezone().equals("") 
								? TimeZone.getDefault() 
								: TimeZone.getTimeZone( ann.timezone() ) ) );
					}
					else if( f.getType().equals(String.class) )
					{
						if( ann.stringAsAscii() )
						{
							String str = new String( data , 0 , Math.max( 0 , data.length-1 ) , "UTF-8");
							f.set(o, str );
						}
						else
						{
							String str = new String( data , 0 , Math.max( 0 , data.length-2 ) , "UTF-16LE");
							f.set(o, str );
						}
					}
					else if( f.getType().equals(double.class) || f.getType().equals(Double.class) )
					{
						if( ann.useRealFloatDouble() )
						{
							long num = NumberConv.readNByteOfLongLittleEndianFromBuffer( data , 0 , Math.min( data.length , 8 ));
							f.set(o, Double.longBitsToDouble( num ) );
						}
						else
						{
							long num = NumberConv.readNByteOfLongLittleEndianFromBuffer( data , 0 , Math.min( data.length , 8 ));
							f.set(o, (0.0+num) / ann.floatDoublePrecisionAsIntLong() );
						}
					}
					else if( f.getType().equals(float.class) || f.getType().equals(Float.class) )
					{
						if( ann.useRealFloatDouble() )
						{
							int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0 , Math.min( data.length , 4 ));
							f.set(o, Float.intBitsToFloat( num ) );
						}
						else
						{
							int num = NumberConv.readNByteOfIntLittleEndianFromBuffer( data , 0 , Math.min( data.length , 4 ));
							f.set(o, (0.0f+num) / ann.floatDoublePrecisionAsIntLong() );
						}
					}
			}
		}
		
		return o;
	}
	
	/**
	 * Reads exactly len bytes, growing the buffer in chunks of at most 8192 instead of allocating
	 * len bytes up front. A corrupt length of up to about 2^31 therefore ends in EOFException at
	 * the end of the data rather than in one large allocation first.
	 */
	private static byte [] readRecordData( DataInputStream in , int len ) throws Exception
	{
		// A negative length is refused before anything is allocated or read.
		if( len < 0 )
			throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		ByteArrayOutputStream data = new ByteArrayOutputStream( Math.min( len , 8192 ) );
		byte [] chunk = new byte [Math.min( len , 8192 )];
		int remaining = len;
		while( remaining > 0 )
		{
			int n = in.read( chunk , 0 , Math.min( remaining , chunk.length ));
			// A short read is fine and the loop just continues; -1 at the end of the data, or a
			// read of 0, ends it with EOFException.
			if( n <= 0 )
				throw new EOFException("Unexpected end of stream");
			data.write( chunk , 0 , n );
			remaining -= n;
		}
		return data.toByteArray();
	}
	
	/**
	 * Skips one object whose class code matched no field or class, walking tag and length pairs up
	 * to the 0 tag without keeping any value. The caller has already consumed the 2-byte class
	 * code.
	 */
	public static void readDumpObject( DataInputStream in ) throws Exception
	{
		for( int r = in.readUnsignedByte() ;r > 0; r = in.readUnsignedByte() )
		{
			int len = in.readUnsignedByte();
			if( (len & 0x80) == 0x80 )
			{
				len =  len&0x7F;
				len |= in.readUnsignedByte() << 7;
				len |= in.readUnsignedByte() << 15;
				len |= in.readUnsignedByte() << 23;
			}

			// skip can return fewer bytes than asked when the data ends, which is reported as
			// EOFException.
			if( len != in.skip( len ))
				throw new EOFException("Unexpected end of stream");
		}
	}
	
	/**
	 * Returns the total size of a length-prefixed stream from its first 4 bytes: the body length
	 * plus 8 or 20 header bytes, so a 100-byte body gives 108. The array needs at least those 4
	 * bytes, and a length of 0 is refused.
	 */
	public int getLengthFullPartial( byte [] inputArray ) throws Exception
	{
		int lengthFull = 0;
		{	
		
			ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
			DataInputStream in = new DataInputStream( byteIn );
	
			int streamLen = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
			if( streamLen == 0 )
				throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				
			int headSizeFrontMd5L = streamLen >= sizeLimitCrc32Md5 ? 20 : 8;
			lengthFull = streamLen + headSizeFrontMd5L; 
		}
		return lengthFull;
	}

	/**
	 * Serializes a root object: its compatibility byte, then each non-null field holding annotated
	 * objects, one object per element for list fields, then a 2-byte zero code. The body is then
	 * framed in one of three ways chosen by the two flags, and fromByteArray must be called with
	 * the same flags.
	 */
	public byte [] toByteArray( Object o , boolean streamWriteOnlyCRC32 , boolean ommitLengthUseCrc32 ) throws Exception
	{
		Class c = o.getClass();
		UnFormatRtObjLsAN ann = (UnFormatRtObjLsAN) c.getAnnotation( UnFormatRtObjLsAN.class );
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( buffer );
		
		{
			// 1 byte write
			out.writeByte( ann.numberAgrtd() );
		}
		
		// Each value goes through writeObject under the field's code, so the reader finds the
		// field again through getFieldObjLsMapKod.
		for( Field f : c.getDeclaredFields() )
		{
			if( f.getAnnotation( UnFormatObjLsAN.class ) != null )
			{
				UnFormatObjLsAN ann2 = (UnFormatObjLsAN) f.getAnnotation( UnFormatObjLsAN.class );
				if( f.get( o ) != null )
				{
					int kod = ann2.kod();
					if( kod == 0 )
					{
						UnFormatObjLsAN ann3 = (UnFormatObjLsAN) ann2.cl().getAnnotation( UnFormatObjLsAN.class );
						kod = ann3.kod();
					}
					
					// A list field writes each element as its own object under the same code; the
					// reader appends them back to a list in that order.
					if( List.class.isAssignableFrom( f.getType() ))
					{
						for( Object oi : (List)f.get( o ) )
							out.write( writeObject( oi , kod ));
					}
					else out.write( writeObject( f.get( o ) , kod ));
				}
			}
			else if( f.getType().getAnnotation( UnFormatObjLsAN.class ) != null )
			{
				UnFormatObjLsAN ann2 = (UnFormatObjLsAN) f.getType().getAnnotation( UnFormatObjLsAN.class );
				if( f.get( o ) != null )
				{
					int kod = ann2.kod();
					if( kod == 0 )
					{
						UnFormatObjLsAN ann3 = (UnFormatObjLsAN) ann2.cl().getAnnotation( UnFormatObjLsAN.class );
						kod = ann3.kod();
					}
					out.write( writeObject( f.get( o ) , kod ));
				}
			}
		}
		
		// terminating code
		out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 2 , 0 ));
		
		// With streamWriteOnlyCRC32 the body is followed by a 4-byte CRC32 trailer. Otherwise an
		// optional 4-byte length comes first, then the checksum, then the body; without the length
		// the checksum is always CRC32, since the reader has no length from which to choose MD5.
		byte [] body = buffer.toByteArray();
		ByteArrayOutputStream resultBuffer = new ByteArrayOutputStream();
		DataOutputStream resultOut = new DataOutputStream( resultBuffer );
		
		if( streamWriteOnlyCRC32 )
		{
			resultOut.write( body );
			resultOut.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , ExdCRC.crc32( body , 0 , body.length )));
		}
		else
		{
			if( ommitLengthUseCrc32 == false )
				resultOut.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , body.length ));
			
			// MD5 is chosen only when the length is written and the body reaches
			// sizeLimitCrc32Md5, the same test the reader applies to pick its 20-byte header.
			if( body.length >= sizeLimitCrc32Md5 && ! ommitLengthUseCrc32 )
				resultOut.write( EncDec.getEncodedMD5Byte( body , 0 , body.length ));
			else resultOut.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , ExdCRC.crc32( body , 0 , body.length )));
			
			resultOut.write( body );
		}
		
		return resultBuffer.toByteArray();
	}
	
	/**
	 * Writes o as one object under its own class code, followed by the 2-byte zero code, with no
	 * compatibility byte, length or checksum; fromByteArrayNoHeaderArray reads this layout.
	 */
	public byte [] toByteArrayNoHeaderSingleObjectAsStream( Object o ) throws Exception
	{
		int kod = ((UnFormatObjLsAN) o.getClass().getAnnotation( UnFormatObjLsAN.class )).kod();
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( buffer );

		out.write( writeObject( o , kod ) );

		out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 2 , 0 ));
		
		return buffer.toByteArray();
	}

	/**
	 * Writes the same object sequence as toByteArray's body but without the compatibility byte and
	 * without framing; fromByteArrayNoHeader and fromByteArrayPartialNoHeader read it back.
	 */
	public byte [] toByteArrayNoHeader( Object o ) throws Exception
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( buffer );
		
		for( Field f : o.getClass().getDeclaredFields() )
		{
			if( f.getAnnotation( UnFormatObjLsAN.class ) != null )
			{
				UnFormatObjLsAN ann2 = (UnFormatObjLsAN) f.getAnnotation( UnFormatObjLsAN.class );
				if( f.get( o ) != null )
				{
					int kod = ann2.kod();
					if( kod == 0 )
					{
						UnFormatObjLsAN ann3 = (UnFormatObjLsAN) ann2.cl().getAnnotation( UnFormatObjLsAN.class );
						kod = ann3.kod();
					}
					
					if( List.class.isAssignableFrom( f.getType() ))
					{
						for( Object oi : (List)f.get( o ) )
							out.write( writeObject( oi , kod ));
					}
					else out.write( writeObject( f.get( o ) , kod ));
				}
			}
			else if( f.getType().getAnnotation( UnFormatObjLsAN.class ) != null )
			{
				UnFormatObjLsAN ann2 = (UnFormatObjLsAN) f.getType().getAnnotation( UnFormatObjLsAN.class );
				if( f.get( o ) != null )
				{
					int kod = ann2.kod();
					if( kod == 0 )
					{
						UnFormatObjLsAN ann3 = (UnFormatObjLsAN) ann2.cl().getAnnotation( UnFormatObjLsAN.class );
						kod = ann3.kod();
					}
					out.write( writeObject( f.get( o ) , kod ));
				}
			}
		}
		
		// terminating code
		out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 2 , 0 ));
		
		return buffer.toByteArray();
	}
	
	/**
	 * Checks framing, checksum and compatibility byte in the order toByteArray wrote them, then
	 * reads objects into a new rootc instance. Each 2-byte code selects a field, an unknown code
	 * has its object skipped whole by readDumpObject, and the loop ends at code 0.
	 */
	public Object fromByteArray( byte [] inputArray , Class rootc , boolean streamWriteOnlyCRC32 , boolean ommitLengthUseCrc32 ) throws Exception
	{
		UnFormatRtObjLsAN rootAnn = (UnFormatRtObjLsAN) rootc.getAnnotation( UnFormatRtObjLsAN.class );
		Object root = rootc.newInstance();
		
		ByteArrayInputStream byteIn = null;
		DataInputStream in = null;
		
		if( streamWriteOnlyCRC32 )
		{
			{
				// CRC-only framing: the last 4 bytes hold the CRC32 of every byte before them.
				int crc32 = NumberConv.readNByteOfIntLittleEndianFromBuffer( inputArray , inputArray.length-4 , 4 );
				if( crc32 != ExdCRC.crc32( inputArray , 0 , inputArray.length-4 ))
					throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
				
				// The stream is limited to the bytes before the trailer, so object reading never
				// runs into the checksum.
				byteIn = new ByteArrayInputStream( inputArray , 0 , inputArray.length-4 );
				in = new DataInputStream( byteIn );
	
				// 1 byte read
				int version = in.readUnsignedByte();
				if( version != rootAnn.numberAgrtd() )
					throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");
			}
		}
		else
		{
			byteIn = new ByteArrayInputStream( inputArray );
			in = new DataInputStream( byteIn );
			
			{
				// No length prefix: the CRC32 comes first and covers every byte after it up to the
				// end of the array.
				if( ommitLengthUseCrc32 )
				{
					/* length record excluded */
					int streamLen = inputArray.length; 
					if( streamLen == 0 )
						throw new WrongFormatUNFException("Wrong input data format: incorrect length");
					
					int headSizeFrontMd5L = 4; 
					if( inputArray.length < headSizeFrontMd5L )
						throw new WrongFormatUNFException("Wrong input data format: incorrect length");
	
					int crc32 = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
					if( crc32 != ExdCRC.crc32(inputArray, headSizeFrontMd5L , streamLen-headSizeFrontMd5L) ) 
						throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
				}
				else
				{
					int streamLen = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
					if( streamLen == 0 )
						throw new WrongFormatUNFException("Wrong input data format: incorrect length");
					
					// With the length present the checksum covers exactly streamLen bytes after
					// the 8- or 20-byte header; for streamLen 50 the array needs at least 58 bytes
					// and the CRC covers offsets 8 to 57, and bytes past that are not checked.
					int headSizeFrontMd5L = streamLen >= sizeLimitCrc32Md5 ? 20 : 8; 
					if( inputArray.length < streamLen+headSizeFrontMd5L)
						throw new WrongFormatUNFException("Wrong input data format: incorrect length");
					
					if( streamLen >= sizeLimitCrc32Md5 )
					{
						byte [] md5 = new byte [16];
						in.readFully(md5);
						
						if( ! EncDec.testEncodedMD5Byte( md5 , inputArray , headSizeFrontMd5L , streamLen ) )
							throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
					}
					else
					{
						int crc32 = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
						if( crc32 != ExdCRC.crc32(inputArray, headSizeFrontMd5L , streamLen) ) 
							throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
					}
				}
				
				// 1 byte read
				int version = in.readUnsignedByte();
				// The compatibility byte is the first body byte, so it has already been covered by
				// the verified checksum.
				if( version != rootAnn.numberAgrtd() )
					throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");
			}
		}
		
		// Codes map to root fields; a code that matches no field has its object skipped.
		HashMap<Integer,Field> mf = getFieldObjLsMapKod( rootc );
		
		{
			// 2-byte record code
			final int bytesForCodeReq = 2;
			// The loop ends at the zero code; every code above 0 is followed by exactly one
			// object, which must be read or skipped to reach the next code.
			for( int code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq )
					; code > 0
					; code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq ))
			{
				int kod = code;

				Field f = mf.get( kod );
				if( f != null )
				{
					if( List.class.isAssignableFrom( f.getType() ))
					{
						UnFormatObjLsAN ann = f.getAnnotation( UnFormatObjLsAN.class );
						List list = (List) f.get( root );
						if( list == null ) f.set( root , list = new ArrayList() );
						// The list's element class comes from ann.cl(), since the declared List
						// type carries no class; each object with this code is appended in stream
						// order.
						list.add( readObject( in , ann.cl() ));
					}
					else f.set( root , readObject( in , f.getType() ));
				}
				else readDumpObject( in );
			}
		}
		return root;
	}
	
	/**
	 * Verifies a length-prefixed stream and fills an existing root instead of creating one, so
	 * fields absent from the data keep their values and list fields grow. It accepts only the
	 * length-prefixed framing, and besides the zero code it also stops when the data simply ends.
	 */
	public void fromByteArrayPartial( byte [] inputArray , Object root ) throws Exception
	{
		Class c = root.getClass();
		UnFormatRtObjLsAN rootAnn = (UnFormatRtObjLsAN) c.getAnnotation( UnFormatRtObjLsAN.class );

		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );
		
		int streamLen = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
		if( streamLen == 0 )
			throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		int headSizeFrontMd5L = streamLen >= sizeLimitCrc32Md5 ? 20 : 8; 
		if( inputArray.length < streamLen+headSizeFrontMd5L)
			throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		if( streamLen >= sizeLimitCrc32Md5 )
		{
			byte [] md5 = new byte [16];
			in.readFully(md5);
			
			if( ! EncDec.testEncodedMD5Byte( md5 , inputArray , headSizeFrontMd5L , streamLen ) )
				throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
		}
		else
		{
			int crc32 = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
			if( crc32 != ExdCRC.crc32(inputArray, headSizeFrontMd5L , streamLen) ) 
				throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
		}
		
		// 1 byte read
		int version = in.readUnsignedByte();
		if( version != rootAnn.numberAgrtd() )
			throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");
		
		HashMap<Integer,Field> mf = getFieldObjLsMapKod( root.getClass() );

		{
			int i0 = in.read();
			int i1 = in.read();

			// The loop stops at code 0 (both bytes 0) or at end of stream (-1).
			for( ; i0 >= 0 && i1 >= 0 && ( i0 | i1 ) != 0 ;
					i0 = in.read(), i1 = in.read() )
			{
				// The two code bytes are read separately so that end of stream ends the loop
				// instead of throwing. The pair is decoded low byte first.
				byte [] pair = new byte[]{ (byte) i0 , (byte) i1 };
				int kod = NumberConv.readNByteOfIntLittleEndianFromBuffer( pair , 0, pair.length );
				
				Field f = mf.get( kod );
				if( f != null )
				{
					if( List.class.isAssignableFrom( f.getType() ))
					{
						UnFormatObjLsAN ann = f.getAnnotation( UnFormatObjLsAN.class );
						List list = (List) f.get( root );
						if( list == null ) f.set( root , list = new ArrayList() );
						list.add( readObject( in , ann.cl() ));
					}
					else f.set( root , readObject( in , f.getType() ));
					
				}
				else readDumpObject( in );
			}
		}
	}
	
	/**
	 * Reads data without compatibility byte or framing, such as toByteArrayNoHeader output, into a
	 * new rootClass instance, ending at the zero code.
	 */
	public Object fromByteArrayNoHeader( byte [] inputArray , Class rootClass ) throws Exception
	{
		Object root = rootClass.newInstance();
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );
		HashMap<Integer,Field> mf = getFieldObjLsMapKod( root.getClass() );
		{
			final int bytesForCodeReq = 2;
			for( int code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq )
					; code > 0
					; code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq ))
			{
				int kod = code;
				
				Field f = mf.get( kod );
				if( f != null )
				{
					if( List.class.isAssignableFrom( f.getType() ))
					{
						UnFormatObjLsAN ann = f.getAnnotation( UnFormatObjLsAN.class );
						List list = (List) f.get( root );
						if( list == null ) f.set( root , list = new ArrayList() );
						list.add( readObject( in , ann.cl() ));
					}
					else f.set( root , readObject( in , f.getType() ));
				}
				else readDumpObject( in );
			}
		}
		return root;
	}
	
	/**
	 * Variant for data that may end without the zero code. Only the code reads are wrapped, so a
	 * missing code ends the loop while a truncated object still throws from readObject or
	 * readDumpObject.
	 */
	public Object fromByteArrayNoHeaderNoStreamEnd( byte [] inputArray , Class rootClass ) throws Exception
	{
		Object root = rootClass.newInstance();
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );
		HashMap<Integer,Field> mf = getFieldObjLsMapKod( root.getClass() );
		{
			// a missing or truncated code ends the stream
			int code = 0;
			final int bytesForCodeReq = 2;
			try
			{
				code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq );
			}
			catch ( Exception e ){}
			
			
			for( ; code > 0 ; )
			{
				int kod = code;
				
				Field f = mf.get( kod );
				if( f != null )
				{
					if( List.class.isAssignableFrom( f.getType() ))
					{
						UnFormatObjLsAN ann = f.getAnnotation( UnFormatObjLsAN.class );
						List list = (List) f.get( root );
						if( list == null ) f.set( root , list = new ArrayList() );
						list.add( readObject( in , ann.cl() ));
					}
					else f.set( root , readObject( in , f.getType() ));
				}
				else readDumpObject( in );

				// code is reset before the read so that a failed read ends the loop instead of
				// repeating the last code.
				code = 0;
				try
				{
					code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq );
				}
				catch ( Exception e ){}
			}
		}
		return root;
	}

	/**
	 * Fills an existing root from data without compatibility byte or framing; each code is read as
	 * two separate bytes so that the end of the data stops the loop just like a zero code.
	 */
	public void fromByteArrayPartialNoHeader( byte [] inputArray , Object root ) throws Exception
	{
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );
		
		HashMap<Integer,Field> mf = getFieldObjLsMapKod( root.getClass() );

		{
			int i0 = in.read();
			int i1 = in.read();

			for( ; i0 >= 0 && i1 >= 0 && ( i0 | i1 ) != 0 ;
					i0 = in.read(), i1 = in.read() )
			{
				byte [] pair = new byte[]{ (byte) i0 , (byte) i1 };
				int kod = NumberConv.readNByteOfIntLittleEndianFromBuffer( pair , 0, pair.length );
					
				Field f = mf.get( kod );
				if( f != null )
				{
					if( List.class.isAssignableFrom( f.getType() ))
					{
						UnFormatObjLsAN ann = f.getAnnotation( UnFormatObjLsAN.class );
						List list = (List) f.get( root );
						if( list == null ) f.set( root , list = new ArrayList() );
						list.add( readObject( in , ann.cl() ));
					}
					else f.set( root , readObject( in , f.getType() ));
				}
				else readDumpObject( in );
			}
		}
	}
	
	/**
	 * Serializes a mixed list: each element, or each item of an element that is itself a List, is
	 * written under its own class code. numberAgrtd becomes the compatibility byte since no root
	 * class supplies one, and the framing follows the same flag rules as toByteArray.
	 */
	public byte [] toByteArrayArray( ArrayList ao , int numberAgrtd , boolean streamWriteOnlyCRC32 , boolean ommitLengthUseCrc32 ) throws Exception
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( buffer );
		
		{
			// 1 byte write
			out.writeByte( numberAgrtd );
		}
		
		for( Object o : ao )
		{
			// Items of an inner list must themselves carry UnFormatObjLsAN; they are written as
			// they are, with no further look into nesting.
			if( List.class.isAssignableFrom( o.getClass() ) )
			{
				for( Object oi : (List)o )
				{
					UnFormatObjLsAN ann = (UnFormatObjLsAN) oi.getClass().getAnnotation( UnFormatObjLsAN.class );
					int kod = ann.kod();
					out.write( writeObject( oi , kod ));
				}
			}
			else
			{
				UnFormatObjLsAN ann = (UnFormatObjLsAN) o.getClass().getAnnotation( UnFormatObjLsAN.class );
				int kod = ann.kod();
				out.write( writeObject( o , kod ));
			}
		}
		
		// terminate with a 2-byte zero code
		out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 2 , 0 ));

		byte [] body = buffer.toByteArray();
		ByteArrayOutputStream resultBuffer = new ByteArrayOutputStream();
		DataOutputStream resultOut = new DataOutputStream( resultBuffer );
		
		if( streamWriteOnlyCRC32 )
		{
			resultOut.write( body );
			resultOut.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , ExdCRC.crc32( body , 0 , body.length )));
		}
		else
		{
			if( ommitLengthUseCrc32 == false )
				resultOut.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , body.length ));
			
			if( body.length >= sizeLimitCrc32Md5 && ! ommitLengthUseCrc32 )
				resultOut.write( EncDec.getEncodedMD5Byte( body , 0 , body.length ));
			else resultOut.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , ExdCRC.crc32( body , 0 , body.length )));
			
			resultOut.write( body );
		}

		return resultBuffer.toByteArray();
	}
	
	public byte [] toByteArrayNoHeaderArray( ArrayList ao ) throws Exception
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( buffer );
		
		for( Object o : ao )
		{
			if( List.class.isAssignableFrom( o.getClass() ) )
			{
				for( Object oi : (List)o )
				{
					UnFormatObjLsAN ann = (UnFormatObjLsAN) oi.getClass().getAnnotation( UnFormatObjLsAN.class );
					int kod = ann.kod();
					out.write( writeObject( oi , kod ));
				}
			}
			else
			{
				UnFormatObjLsAN ann = (UnFormatObjLsAN) o.getClass().getAnnotation( UnFormatObjLsAN.class );
				int kod = ann.kod();
				out.write( writeObject( o , kod ));
			}
		}
		
		// terminate with a 2-byte zero code
		out.write( NumberConv.writeNByteOfIntLittleEndianToBufferM( 2 , 0 ));

		return buffer.toByteArray();
	}
	
	/**
	 * Reader for toByteArrayArray output: verifies the same framings, then returns a HashMap from
	 * class to the list of that class's objects in stream order. A class absent from the data gets
	 * no key at all rather than an empty list, and codes of classes not in rootClasses are
	 * skipped.
	 */
	public Object fromByteArrayArray( byte [] inputArray , ArrayList<Class> rootClasses , int numberAgrtd , boolean streamWriteOnlyCRC32 , boolean ommitLengthUseCrc32 ) throws Exception
	{
		ByteArrayInputStream byteIn = null;
		DataInputStream in = null;
		
		if( streamWriteOnlyCRC32 )
		{
			{
				int crc32 = NumberConv.readNByteOfIntLittleEndianFromBuffer( inputArray , inputArray.length-4 , 4 );
				if( crc32 != ExdCRC.crc32( inputArray , 0 , inputArray.length-4 ))
					throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
				
				byteIn = new ByteArrayInputStream( inputArray , 0 , inputArray.length-4 );
				in = new DataInputStream( byteIn );
				
				// 1 byte read
				int version = in.readUnsignedByte();
				if( version != numberAgrtd )
					throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");
				
			}
		}
		else
		{
			byteIn = new ByteArrayInputStream( inputArray );
			in = new DataInputStream( byteIn );
			
			{
				if( ommitLengthUseCrc32 )
				{
					/* length record excluded */
					int streamLen = inputArray.length; 
					if( streamLen == 0 )
						throw new WrongFormatUNFException("Wrong input data format: incorrect length");
					
					int headSizeFrontMd5L = 4; 
					if( inputArray.length < headSizeFrontMd5L )
						throw new WrongFormatUNFException("Wrong input data format: incorrect length");
	
					int crc32 = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
					if( crc32 != ExdCRC.crc32(inputArray, headSizeFrontMd5L , streamLen-headSizeFrontMd5L) ) 
						throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
				}
				else
				{
					int streamLen = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
					if( streamLen == 0 )
						throw new WrongFormatUNFException("Wrong input data format: incorrect length");
					
					int headSizeFrontMd5L = streamLen >= sizeLimitCrc32Md5 ? 20 : 8; 
					if( inputArray.length < streamLen+headSizeFrontMd5L)
						throw new WrongFormatUNFException("Wrong input data format: incorrect length");
					
					if( streamLen >= sizeLimitCrc32Md5 )
					{
						byte [] md5 = new byte [16];
						in.readFully(md5);
						
						if( ! EncDec.testEncodedMD5Byte( md5 , inputArray , headSizeFrontMd5L , streamLen ) )
							throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
					}
					else
					{
						int crc32 = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
						if( crc32 != ExdCRC.crc32(inputArray, headSizeFrontMd5L , streamLen) ) 
							throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
					}
				}
				
				// 1 byte read
				int version = in.readUnsignedByte();
				if( version != numberAgrtd )
					throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");
			}
		}
		
		// Code to class lookup; when two classes share a code, the one later in rootClasses wins.
		HashMap<Integer,Class> mf = new HashMap<Integer,Class>();
		for(Class c : rootClasses )
		{
			UnFormatObjLsAN ann = (UnFormatObjLsAN) c.getAnnotation( UnFormatObjLsAN.class );
			mf.put( ann.kod(), c );
		}
		
		HashMap<Class,ArrayList> resultMap = new HashMap<Class,ArrayList>();
		
		{
			// 2-byte record codes
			final int bytesForCodeReq = 2;
			for( int code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq )
					; code > 0
					; code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq ))
			{
				int kod = code;
				
				Class c = mf.get( kod );
				if( c != null )
				{
					ArrayList objects = resultMap.get( c );
					if( objects == null )
						resultMap.put( c, objects = new ArrayList() );
					
					objects.add(readObject( in , c ));
				}
				else 
				{
					readDumpObject( in );
				}
			}
		}
		return resultMap;
	}
	
	/**
	 * Length-prefixed only; like fromByteArrayPartial it also stops when the data ends without the
	 * zero code, returning what was read up to there.
	 */
	public HashMap<Class,ArrayList> fromByteArrayPartialArray( byte [] inputArray , ArrayList<Class> rootClasses , int numberAgrtd ) throws Exception
	{
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );
		
		int streamLen = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
		if( streamLen == 0 )
			throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		int headSizeFrontMd5L = streamLen >= sizeLimitCrc32Md5 ? 20 : 8; 
		if( inputArray.length < streamLen+headSizeFrontMd5L)
			throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		if( streamLen >= sizeLimitCrc32Md5 )
		{
			byte [] md5 = new byte [16];
			in.readFully(md5);
			
			if( ! EncDec.testEncodedMD5Byte( md5 , inputArray , headSizeFrontMd5L , streamLen ) )
				throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
		}
		else
		{
			int crc32 = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
			if( crc32 != ExdCRC.crc32(inputArray, headSizeFrontMd5L , streamLen) ) 
				throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
		}
		
		// 1 byte read
		int version = in.readUnsignedByte();
		if( version != numberAgrtd )
			throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");
		
		HashMap<Integer,Class> mf = new HashMap<Integer,Class>();
		for(Class c : rootClasses )
		{
			UnFormatObjLsAN ann = (UnFormatObjLsAN) c.getAnnotation( UnFormatObjLsAN.class );
			mf.put( ann.kod(), c );
		}
		
		HashMap<Class,ArrayList> resultMap = new HashMap<Class,ArrayList>();
		
		{
			int i0 = in.read();
			int i1 = in.read();

			for( ; i0 >= 0 && i1 >= 0 && ( i0 | i1 ) != 0 ;
					i0 = in.read(), i1 = in.read() )
			{
				byte [] pair = new byte[]{ (byte) i0 , (byte) i1 };
				int kod = NumberConv.readNByteOfIntLittleEndianFromBuffer( pair , 0, pair.length );
				
				Class c = mf.get( kod );
				if( c != null )
				{
					
					ArrayList objects = resultMap.get( c );
					if( objects == null )
						resultMap.put( c, objects = new ArrayList() );
					objects.add(readObject( in , c ));
				}
				else 
				{
					readDumpObject( in );
				}
			}
		}
		
		return resultMap;
	}

	/**
	 * Reads no-header output of toByteArrayNoHeaderArray into per-class lists, ending at the zero
	 * code.
	 */
	public HashMap<Class,ArrayList> fromByteArrayNoHeaderArray( byte [] inputArray , ArrayList<Class> rootClasses ) throws Exception
	{
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );

		HashMap<Integer,Class> mf = new HashMap<Integer,Class>();
		for(Class c : rootClasses )
		{
			UnFormatObjLsAN ann = (UnFormatObjLsAN) c.getAnnotation( UnFormatObjLsAN.class );
			mf.put( ann.kod(), c );
		}
		
		HashMap<Class,ArrayList> resultMap = new HashMap<Class,ArrayList>();
		
		{
			// 2-byte record codes
			final int bytesForCodeReq = 2;
			for( int code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq )
					; code > 0
					; code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq ))
			{
				int kod = code;
				
				Class c = mf.get( kod );
				if( c != null )
				{
					
					ArrayList objects = resultMap.get( c );
					if( objects == null )
						resultMap.put( c, objects = new ArrayList() );
					objects.add(readObject( in , c ));
				}
				else 
				{
					readDumpObject( in );
				}
			}
		}
		
		return resultMap;
	}
	
	/**
	 * Per-class reader for no-header data that may end without the zero code; only the code reads
	 * are wrapped, so a truncated object still throws.
	 */
	public HashMap<Class,ArrayList> fromByteArrayNoHeaderNoStreamEndArray( byte [] inputArray , ArrayList<Class> rootClasses ) throws Exception
	{
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );

		HashMap<Integer,Class> mf = new HashMap<Integer,Class>();
		for(Class c : rootClasses )
		{
			UnFormatObjLsAN ann = (UnFormatObjLsAN) c.getAnnotation( UnFormatObjLsAN.class );
			mf.put( ann.kod(), c );
		}
		
		HashMap<Class,ArrayList> resultMap = new HashMap<Class,ArrayList>();
		
		{
			// 2-byte record codes; a missing or truncated code ends the stream
			int code = 0;
			final int bytesForCodeReq = 2;
			try
			{
				code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq );
			}
			catch ( Exception e ){}
			
			for( ; code > 0
					; )
			{
				int kod = code;
				
				Class c = mf.get( kod );
				if( c != null )
				{
					
					ArrayList objects = resultMap.get( c );
					if( objects == null )
						resultMap.put( c, objects = new ArrayList() );
					objects.add(readObject( in , c ));
				}
				else 
				{
					readDumpObject( in );
				}

				code = 0;
				try
				{
					code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq );
				}
				catch ( Exception e ){}
			}
		}
		
		return resultMap;
	}
	
	/**
	 * Per-class reader for no-header data that may end without the zero code, found by reading
	 * each code as two separate bytes.
	 */
	public HashMap<Class,ArrayList> fromByteArrayPartialNoHeaderArray( byte [] inputArray , ArrayList<Class> rootClasses ) throws Exception
	{
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );
		
		HashMap<Integer,Class> mf = new HashMap<Integer,Class>();
		for(Class c : rootClasses )
		{
			UnFormatObjLsAN ann = (UnFormatObjLsAN) c.getAnnotation( UnFormatObjLsAN.class );
			mf.put( ann.kod(), c );
		}
		
		HashMap<Class,ArrayList> resultMap = new HashMap<Class,ArrayList>();
		
		{
			int i0 = in.read();
			int i1 = in.read();

			for( ; i0 >= 0 && i1 >= 0 && ( i0 | i1 ) != 0 ;
					i0 = in.read(), i1 = in.read() )
			{
				byte [] pair = new byte[]{ (byte) i0 , (byte) i1 };
				int kod = NumberConv.readNByteOfIntLittleEndianFromBuffer( pair , 0, pair.length );
				
				Class c = mf.get( kod );
				if( c != null )
				{
					
					ArrayList objects = resultMap.get( c );
					if( objects == null )
						resultMap.put( c, objects = new ArrayList() );
					objects.add(readObject( in , c ));
				}
				else 
				{
					readDumpObject( in );
				}
			}
		}
		
		return resultMap;
	}

	/**
	 * Overwrites in place the value of one field of the records with the given class code,
	 * then updates the stored check sum.
	 * @return offset just past the last overwritten value, or 0 if none matched
	 */
	public int modifySingleField( byte [] inputArray , int classKod , int fieldKod , Object value , int numberAgrd ) throws Exception
	{
		if( value == null )
			throw new WrongFormatUNFException("Value==null!");
		
		// Offset just past the last overwritten value; it stays 0 when no record matches.
		int dataEnd = 0;
		
		// offsetData mirrors the stream position as an index into inputArray, because reads go
		// through the stream while writes go straight into the array. With a CRC32 header it is 9
		// after the compatibility byte, so the first code sits at 9 and 10, the first tag at 11, a
		// 1-byte length at 12 and the value from 13.
		int offsetData = 0;
		
		ByteArrayInputStream byteIn = new ByteArrayInputStream( inputArray );
		DataInputStream in = new DataInputStream( byteIn );
		
		int streamLen = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
		offsetData += 4;

		if( streamLen == 0 )
			throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		// Only the length-prefixed framing is handled here, using the same header size test as the
		// readers.
		int headSizeFrontMd5L = streamLen >= sizeLimitCrc32Md5 ? 20 : 8; 
		if( inputArray.length < streamLen+headSizeFrontMd5L)
			throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		if( streamLen >= sizeLimitCrc32Md5 )
		{
			byte [] md5 = new byte [16];
			in.readFully(md5);
			offsetData += 16;
			
			if( ! EncDec.testEncodedMD5Byte( md5 , inputArray , headSizeFrontMd5L , streamLen ) )
				throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
		}
		else
		{
			int crc32 = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , 4 );
			offsetData += 4;
			
			if( crc32 != ExdCRC.crc32(inputArray, headSizeFrontMd5L , streamLen) ) 
				throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
		}
		
		// 1 byte read
		int version = in.readUnsignedByte();
		offsetData++;
		
		if( version != numberAgrd )
			throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");

		// 2 bytes for record codes
		{
			final int bytesForCodeReq = 2;
			for( int code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq )
					; code > 0
					; code = NumberConv.readNByteOfIntLittleEndianFromBufferFully ( in , bytesForCodeReq ))
			{
				// The code is counted here rather than at its read, because that read happens in
				// the loop header.
				offsetData += bytesForCodeReq;
				int kod = code;
				
				int tag = in.readUnsignedByte();
				offsetData += 1;
				
				// The records are walked directly instead of through readObject, because each
				// value's offset is needed; tag 0 ends the object.
				while( tag > 0 )
				{
					int len = in.readUnsignedByte();
					offsetData += 1;
					
					if( (len & 0x80) == 0x80 )
					{
						len =  len&0x7F;
						len |= in.readUnsignedByte() << 7;
						len |= in.readUnsignedByte() << 15;
						len |= in.readUnsignedByte() << 23;
						
						offsetData += 3;
					}
					
					// The value must lie within the array before any of its bytes are overwritten
					// or skipped.
					if( len < 0 || len > inputArray.length - offsetData )
						throw new EOFException("Unexpected end of stream");
					
					// Every record with this class code and field tag is overwritten, not just the
					// first one. The stored length never changes, so the new value must fit the
					// old slot; a value that needs more bytes than the slot holds is refused.
					if( tag == fieldKod && kod == classKod && len > 0 )
					{
						// dataEnd is updated on every match, so it ends up just past the last one.
						dataEnd = offsetData + len;
						
						if( value instanceof byte[])
						{
							byte [] val = (byte [] )value;

							// A shorter array is padded with zeros to fill the slot, and a longer
							// one is cut to the slot length.
							System.arraycopy( val , 0 , inputArray , offsetData , Math.min( val.length, len ) );
							int rest = len - val.length; if( rest > 0 )
								 Arrays.fill( inputArray ,  offsetData + val.length ,  offsetData +  len   , (byte) 0 );
						}
						else if( value instanceof Integer)
						{
							Integer val = (Integer)value;
							// The new number is written in exactly len bytes: 5 in a 2-byte slot
							// gives 05 00, while 70000 needs 3 bytes and is refused for that slot.
							if( NumberConv.findMinimalLengthInt( val ) > len ) throw new WrongFormatUNFException("Value does not fit the stored field length");
							byte [] encoded = NumberConv.writeNByteOfIntLittleEndianToBufferM( len , (Integer)val );
							System.arraycopy( encoded , 0 , inputArray , offsetData , Math.min( encoded.length, len ) );
							int rest = len - encoded.length; if( rest > 0 )
								 Arrays.fill( inputArray ,  offsetData + encoded.length  ,  offsetData +  len  , (byte) 0 );
						}
						else if( value instanceof Byte)
						{
							Byte val = (Byte)value;
							
							// Byte and boolean values go into the first byte with zeros after it;
							// they always fit since len is at least 1 here.
							inputArray[ offsetData ] = (byte)val;
							int rest = len - 1; if( rest > 0 )
								 Arrays.fill( inputArray ,  offsetData + 1  ,  offsetData +  len  , (byte) 0 );
						}
						else if( value instanceof Short)
						{
							Short val = (Short)value;
							if( NumberConv.findMinimalLengthShort( val ) > len ) throw new WrongFormatUNFException("Value does not fit the stored field length");
							byte [] encoded = NumberConv.writeNByteOfShortLittleEndianToBufferM( len , (Short)val );
							System.arraycopy( encoded , 0 , inputArray , offsetData , Math.min( encoded.length, len ) );
							int rest = len - encoded.length; if( rest > 0 )
								 Arrays.fill( inputArray ,  offsetData + encoded.length  ,  offsetData +  len  , (byte) 0 );
						}
						else if( value instanceof Long)
						{
							Long val = (Long)value;
							if( NumberConv.findMinimalLengthLong( val ) > len ) throw new WrongFormatUNFException("Value does not fit the stored field length");
							byte [] encoded = NumberConv.writeNByteOfLongLittleEndianToBufferM( len , val );
							System.arraycopy( encoded , 0 , inputArray , offsetData , Math.min( encoded.length, len ) );
							int rest = len - encoded.length; if( rest > 0 )
								 Arrays.fill( inputArray ,  offsetData + encoded.length  ,  offsetData +  len  , (byte) 0 );
						}
						else if( value instanceof Boolean)
						{
							Boolean val = (Boolean)value;
							
							inputArray[ offsetData ] = (byte)( val ? 1 : 0 );
							int rest = len - 1; if( rest > 0 )
								 Arrays.fill( inputArray ,  offsetData + 1  ,  offsetData +  len  , (byte) 0 );
						}
						else if( value instanceof Date)
						{
							Date val = (Date)value;
							
							// Dates are written as GMT epoch seconds, since no field annotation is
							// looked up in this method.
							int epochSeconds = (int)  DateUtils.getEpochFromDateWithGMTSeconds( val );
							if( NumberConv.findMinimalLengthInt( epochSeconds ) > len ) throw new WrongFormatUNFException("Value does not fit the stored field length");
							byte [] encoded = NumberConv.writeNByteOfIntLittleEndianToBufferM( len , epochSeconds );
							System.arraycopy( encoded , 0 , inputArray , offsetData , Math.min( encoded.length, len ) );
							int rest = len - encoded.length; if( rest > 0 )
								 Arrays.fill( inputArray ,  offsetData + encoded.length  ,  offsetData +  len  , (byte) 0 );
						}
						else if( value instanceof String)
						{
							throw new WrongFormatUNFException("Unimplemented feature");
						}
						else if( value instanceof Double)
						{
							throw new WrongFormatUNFException("Unimplemented feature");
						}
						else if( value instanceof Float)
						{
							throw new WrongFormatUNFException("Unimplemented feature");
						}
						
						// skip the value bytes
						if( len != in.skip(len) )
							throw new EOFException("Unexpected end of stream");
						// The stream skips the old bytes, as the new value is already in
						// inputArray; offsetData moves past the slot on both paths.
						offsetData += len;
					}
					else
					{
						// skip the value bytes
						if( len != in.skip(len) )
							throw new EOFException("Unexpected end of stream");
						offsetData += len;
					}
					
					tag = in.readUnsignedByte();
					offsetData += 1;
				} // end tag cycle

			}
		}
		
		// Update the check sum stored after the 4-byte length
		if( streamLen >= sizeLimitCrc32Md5 )
		{
			// The checksum is recomputed over the same streamLen bytes after the header that the
			// readers verify, so the patched array still passes the length-prefixed checks.
			byte [] md5new = EncDec.getEncodedMD5Byte( inputArray , 20 , streamLen );
			
			System.arraycopy( md5new , 0 , inputArray , 4 , md5new.length);
		}
		else
		{
			byte [] crc32new = NumberConv.writeNByteOfIntLittleEndianToBufferM( 4 , ExdCRC.crc32(inputArray, 8, streamLen) );
			
			System.arraycopy( crc32new , 0 , inputArray  , 4 , crc32new.length);
		}
		
		// Callers can treat 0 as no matching record, since any match lies past the header and
		// gives a larger offset.
		return dataEnd;
	}

}
