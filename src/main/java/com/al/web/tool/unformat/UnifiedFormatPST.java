/*
 * Serialises annotated objects into a compact tagged binary format by reflection, and reads them
 * back. writeObject emits one object as a 2-byte class code followed by field entries, and
 * readObject rebuilds an object from those entries. Each entry is a 1-byte field code, a 1- or
 * 4-byte length and the value bytes, and a 0 byte ends the object. readObject matches entries to
 * fields by code and skips unknown codes. The toByteArray* writers chain objects after an optional
 * compatibility byte, end the chain with a 2-byte zero code and may wrap it in a length, CRC32 or
 * MD5 frame. Each fromByteArray* reader must be paired with the writer that used the same flags,
 * and modifySingleField patches one value inside a framed buffer and refreshes its checksum.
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
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The static methods read and write one object's field entries and can be called without an
 * instance. The instance methods build or parse the multi-object stream and its frame, because
 * they read sizeLimitCrc32Md5.
 */
public class UnifiedFormatPST
{

	/**
	 * Shared instance, created by getInstance on the first call and returned unchanged on every
	 * later call.
	 */
	static UnifiedFormatPST instance = null;
	public static UnifiedFormatPST getInstance()
	{
		return (instance == null) ? (instance = new UnifiedFormatPST()) : instance;
	}
	
	/**
	 * Body-length threshold at which the frame switches from a 4-byte CRC32 to a 16-byte MD5,
	 * giving a 20-byte header instead of 8. An int length can reach the default Integer.MAX_VALUE
	 * only at exactly that value, so with the default the CRC32 branch is taken.
	 */
	int sizeLimitCrc32Md5 = Integer.MAX_VALUE;
	
	/**
	 * Maps object codes to the fields of clazz that hold nested objects or lists of them. The
	 * fromByteArray* readers use this map to route each 2-byte object code in the stream to the
	 * field that receives the decoded object.
	 */
	public static HashMap<Integer, Field> getFieldObjLsMapKod(Class clazz)
	{
		HashMap<Integer, Field> map=new HashMap<Integer,Field>();
		for(Field f:clazz.getDeclaredFields())
		{
			if(f.getAnnotation(UnFormatObjLsAN.class)!=null)
			{
				UnFormatObjLsAN ann=f.getAnnotation(UnFormatObjLsAN.class);
				int kod=ann.kod();
				// A code of 0 on the field annotation means the code is taken from the annotation
				// on the class named by cl(). For example, a list field annotated with kod 0 and
				// cl pointing at a class whose annotation has kod 7 is registered under 7.
				if(kod==0)
				{
					UnFormatObjLsAN ann2=(UnFormatObjLsAN)ann.cl().getAnnotation(UnFormatObjLsAN.class);
					kod=ann2.kod();
				}
				// HashMap.put replaces earlier entries, so if two fields resolve to the same code,
				// the field met later in getDeclaredFields wins and the other never receives data.
				map.put(kod, f);
			}
			else
			{
				// A field with no annotation of its own is still registered when its declared type
				// carries UnFormatObjLsAN, using that type's code.
				if(f.getType().getAnnotation(UnFormatObjLsAN.class)!=null)
				{
					UnFormatObjLsAN ann=f.getType().getAnnotation(UnFormatObjLsAN.class);
					int kod=ann.kod();
					if(kod==0)
					{
						UnFormatObjLsAN ann2=(UnFormatObjLsAN)ann.cl().getAnnotation(UnFormatObjLsAN.class);
						kod=ann2.kod();
					}
					map.put(kod, f);
				}
			}
		}
		return map;
	}
	
	/**
	 * Maps 1-byte field codes to the fields readObject fills. The code comes from the field's own
	 * UnFormatAN or, failing that, from UnFormatAN on the field's type; a repeated code keeps only
	 * the field seen last.
	 */
	public static HashMap<Integer, Field> getFieldMapKod(Class clazz)
	{
		HashMap<Integer, Field> map=new HashMap<Integer,Field>();
		for(Field f:clazz.getDeclaredFields())
		{
			if(f.getAnnotation(UnFormatAN.class)!=null)
			{
				UnFormatAN ann=f.getAnnotation(UnFormatAN.class);
				map.put(ann.kod(), f);
			}
			else
			{
				if(f.getType().getAnnotation(UnFormatAN.class)!=null)
				{
					UnFormatAN ann=f.getType().getAnnotation(UnFormatAN.class);
					map.put(ann.kod(), f);
				}
			}
		}
		return map;
	}	
	
	
	
	//=========================================================
	
	public static byte[] writeObject(Object o, TimeZone timezone)throws Exception
	{
		Class c=o.getClass();
		UnFormatObjLsAN ann=(UnFormatObjLsAN)c.getAnnotation(UnFormatObjLsAN.class);
		// The class of o must carry UnFormatObjLsAN; otherwise ann is null and reading its kod
		// throws.
		return writeObject(o,ann.kod(),timezone);
	}

	/**
	 * Encodes o as a 2-byte class code, one entry per non-null UnFormatAN field value (one per
	 * element for list fields), and a closing 0 byte. No setAccessible call is made, so every
	 * annotated field must be readable by this class through plain reflection.
	 */
	public static byte[] writeObject(Object o, int kod, TimeZone timezone)throws Exception
	{
		// A null timezone falls back to the JVM default; it is used only for Date values whose
		// annotation names no zone and asks for a local offset.
		if(timezone==null) timezone=TimeZone.getDefault();
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		
		// The class code is written in 2 bytes, which the readObjectOH methods and the stream
		// readers read back before the field entries.
		dos.write(NumberConv.writeNByteOfIntToBufferM(2, kod));
	
		Class objClass=o.getClass();
		
		// readObject looks fields up by code, so the order in which getDeclaredFields returns them
		// does not need to match between writer and reader.
		for(Field f:objClass.getDeclaredFields())
		{
			if(f.getAnnotation(UnFormatAN.class)!=null)
			{
				UnFormatAN ann=f.getAnnotation(UnFormatAN.class);
				// Only a field declared exactly as ArrayList takes the list path, with ann.cl()
				// giving the element type. A field declared as List or another collection falls
				// into the scalar branch, matches none of its types and writes nothing.
				if(f.getType().equals(ArrayList.class))
				{
					Class elemClass=ann.cl();
					// A null list is treated as empty, so it emits no entries and the reader
					// leaves the field null.
					ArrayList list = f.get(o)==null?new ArrayList():((ArrayList)f.get(o));
					if(elemClass.equals(byte[].class))
					{
						for(Object item:list)
						{
							byte[]vv=(byte[])item;
							if(vv!=null)//null elements in list
							{
								// DataOutputStream.write keeps only the low 8 bits of the code,
								// and readObject stops at a 0 code byte. Field codes must
								// therefore lie in 1..255 to round-trip.
								dos.write(ann.kod());
								// A maxSize of 0 means no cap; otherwise only the first maxSize
								// bytes are stored and the rest are dropped.
								int len=Math.min(vv.length, ann.maxSize()==0?Integer.MAX_VALUE:ann.maxSize());
								// Lengths below 128 take one byte whose high bit is clear. Longer
								// ones take four bytes with the top bit set, which readObject
								// detects on the first byte and masks off. For 300 bytes,
								// readObject must see 0x80, 0x00, 0x01, 0x2C to recover 300.
								if(len <128)
								{
									dos.write(len);
									dos.write(vv,0,len);
								}
								else
								{
									dos.write(NumberConv.writeNByteOfIntToBufferM(4,0x80000000|len));
									dos.write(vv,0,len);
								}
							}
						}
					}
					else if(elemClass.equals(int.class)||elemClass.equals(Integer.class))
					{
						for(Object item:list)
						{
							Integer vv=(Integer)item;
							if(vv!=null)//null elements in list
							{
								dos.write(ann.kod());
								// The minimal byte count from NumberConv is stored as the length,
								// so small values take fewer bytes; readObject reads back at most
								// 4 of them.
								int ml=NumberConv.findMinimalLengthInt(vv);
								dos.write(ml);
								dos.write(NumberConv.writeNByteOfIntToBufferM(ml, vv));
							}
						}
					}
					else if(elemClass.equals(byte.class)||elemClass.equals(Byte.class))
					{
						for(Object item:list)
						{
							Byte vv=(Byte)item;
							if(vv!=null)//null elements in list
							{
								dos.write(ann.kod());
								// Bytes always take a fixed length of 1 followed by the value's
								// low 8 bits.
								dos.write(1);
								dos.write(vv);
							}
						}
					}
					else if(elemClass.equals(short.class)||elemClass.equals(Short.class))
					{
						for(Object item:list)
						{
							Short vv=(Short)item;
							if(vv!=null)//null elements in list
							{
								dos.write(ann.kod());
								int ml=NumberConv.findMinimalLengthShort(vv);
								dos.write(ml);
								dos.write(NumberConv.writeNByteOfShortToBufferM(ml, vv));
							}
						}
					}
					else if(elemClass.equals(long.class)||elemClass.equals(Long.class))
					{
						for(Object item:list)
						{
							Long vv=(Long)item;
							if(vv!=null)//null elements in list
							{
								dos.write(ann.kod());
								int ml=NumberConv.findMinimalLengthLong(vv);
								dos.write(ml);
								dos.write(NumberConv.writeNByteOfLongToBufferM(ml, vv));
							}
						}
					}
					else if(elemClass.equals(boolean.class)||elemClass.equals(Boolean.class))
					{
						for(Object item:list)
						{
							Boolean vv=(Boolean)item;
							if(vv!=null)//null elements in list
							{
								dos.write(ann.kod());
								dos.write(1);
								// Booleans are one byte, 1 or 0; the reader treats any non-zero
								// value as true.
								dos.write(vv?1:0);
							}
						}
					}
					else if(elemClass.equals(Date.class))
					{
						for(Object item:list)
						{
							Date vv=(Date)item;
							if(vv!=null)
							{
								dos.write(ann.kod());
								// Dates are stored as whole epoch seconds cast to int, either as
								// GMT seconds or shifted by a zone offset. The zone is the one
								// named in the annotation, or the timezone argument when that name
								// is empty; any part of a second is lost.
								int vv2=(int)(ann.dateAsGMTEpoch()?DateUtils.getEpochFromDateWithGMTSeconds(vv):DateUtils.getEpochFromDateLocalOffset(vv, ann.timezone().equals("")?timezone:TimeZone.getTimeZone(ann.timezone())));
								int ml=NumberConv.findMinimalLengthInt(vv2);
								dos.write(ml);
								dos.write(NumberConv.writeNByteOfIntToBufferM(ml, vv2));
							}
						}
					}
					else if(elemClass.equals(String.class))
					{	
						for(Object item:list)
						{
							String vv=(String)item;
							if(vv!=null)//null elements in list
							{
								dos.write(ann.kod());
								byte[]bb=null;
								int len=0;
								if(ann.stringAsAscii())
								{
									// The UTF-8 path counts maxSize in bytes, not characters.
									bb=vv.getBytes("UTF-8");
									if(ann.maxSize()>0)
										len=Math.min(bb.length, ann.maxSize());
									else
										len=bb.length;
							        // copyOf pads one zero byte after the kept bytes, so "ab" is
							        // stored as 0x61 0x62 0x00 with length 3. readObject drops
							        // that last byte when decoding.
							        bb=Arrays.copyOf(bb, len+1);
									len=bb.length;
								}
								else
								{
									// In the UTF-16BE path maxSize counts two-byte units, so the
									// byte cap is maxSize*2.
									bb=vv.getBytes("UTF-16BE");
									if(ann.maxSize()>0)
										len=Math.min(bb.length, ann.maxSize()*2);
									else
										len=bb.length;									
							        // Two zero bytes are appended here, and readObject drops the
							        // last two bytes of a UTF-16BE value.
							        bb=Arrays.copyOf(bb, len+2);
									len=bb.length;
								}
								if(len <128)
								{
									dos.write(len);
									dos.write(bb,0,len);
								}
								else
								{
									dos.write(NumberConv.writeNByteOfIntToBufferM(4,0x80000000|len));
									dos.write(bb,0,len);
								}
							}
						}
					}					
					else if(elemClass.equals(double.class)||elemClass.equals(Double.class))
					{
						for(Object item:list)
						{
							Double vv=(Double)item;
							if(vv!=null)
							{
								if(ann.useRealFloatDouble())
								{
									// The raw IEEE bits always use 8 bytes, so the value
									// round-trips exactly.
									long ivv=Double.doubleToLongBits(vv);
									dos.write(ann.kod());
									int ml=8;
									dos.write(ml);
									dos.write(NumberConv.writeNByteOfLongToBufferM(ml, ivv));
								}
								else
								{
									// Rounded to the nearest unit of the precision.
									long ivv=Math.round(vv*ann.floatDoublePrecisionAsIntLong());
									dos.write(ann.kod());
									// Example: with a factor of 100, 3.14159 becomes
									// round(314.159)=314, which readObject divides by 100 to give
									// 3.14.
									int ml=NumberConv.findMinimalLengthLong(ivv);
									dos.write(ml);
									dos.write(NumberConv.writeNByteOfLongToBufferM(ml, ivv));										
								}
							}
						}
					}
					else if(elemClass.equals(float.class)||elemClass.equals(Float.class))
					{
						for(Object item:list)
						{
							Float vv=(Float)item;
							if(vv!=null)
							{
								if(ann.useRealFloatDouble())
								{
									// Raw float bits always take 4 bytes and are restored with
									// Float.intBitsToFloat.
									int ivv=Float.floatToIntBits(vv);
									dos.write(ann.kod());
									int ml=4;
									dos.write(ml);
									dos.write(NumberConv.writeNByteOfIntToBufferM(ml, ivv));
								}
								else
								{
									// The scaled and rounded float is narrowed to int, so it is
									// stored with the int minimal-length encoding.
									int ivv=(int)Math.round(vv*ann.floatDoublePrecisionAsIntLong());
									dos.write(ann.kod());
									int ml=NumberConv.findMinimalLengthInt(ivv);
									dos.write(ml);
									dos.write(NumberConv.writeNByteOfIntToBufferM(ml, ivv));										
								}
							}
						}
					}
				}
				else
				{
					// Scalar fields are written once. A primitive field is boxed by f.get and is
					// therefore always written, while a null boxed field is omitted and stays at
					// its newInstance default when read back.
					if(f.getType().equals(byte[].class))
					{
						byte[]vv=(byte[])f.get(o);
						if(vv!=null)
						{
							dos.write(ann.kod());
							// As in the list branch, a maxSize of 0 means the whole array is
							// written.
							int len=Math.min(vv.length, ann.maxSize()==0?Integer.MAX_VALUE:ann.maxSize());
							if(len <128)
							{
								dos.write(len);
								dos.write(vv,0,len);
							}
							else
							{
								dos.write(NumberConv.writeNByteOfIntToBufferM(4,0x80000000|len));
								dos.write(vv,0,len);
							}
						}
					}
					else if(f.getType().equals(int.class)||f.getType().equals(Integer.class))
					{
						Integer vv=(Integer)f.get(o);
						if(vv!=null)
						{
							dos.write(ann.kod());
							int ml=NumberConv.findMinimalLengthInt(vv);
							dos.write(ml);
							dos.write(NumberConv.writeNByteOfIntToBufferM(ml, vv));
						}						
					}
					else if(f.getType().equals(byte.class)||f.getType().equals(Byte.class))
					{
						Byte vv=(Byte)f.get(o);
						if(vv!=null)
						{
							dos.write(ann.kod());
							dos.write(1);
							dos.write(vv);
						}
					}
					else if(f.getType().equals(short.class)||f.getType().equals(Short.class))
					{
						Short vv=(Short)f.get(o);
						if(vv!=null)
						{
							dos.write(ann.kod());
							int ml=NumberConv.findMinimalLengthShort(vv);
							dos.write(ml);
							dos.write(NumberConv.writeNByteOfShortToBufferM(ml, vv));
						}
					}
					else if(f.getType().equals(long.class)||f.getType().equals(Long.class))
					{
						Long vv=(Long)f.get(o);
						if(vv!=null)
						{
							dos.write(ann.kod());
							int ml=NumberConv.findMinimalLengthLong(vv);
							dos.write(ml);
							dos.write(NumberConv.writeNByteOfLongToBufferM(ml, vv));
						}
					}
					else if(f.getType().equals(boolean.class)||f.getType().equals(Boolean.class))
					{
						Boolean vv=(Boolean)f.get(o);
						if(vv!=null)
						{
							dos.write(ann.kod());
							dos.write(1);
							dos.write(vv?1:0);
						}
					}			
					else if(f.getType().equals(Date.class))
					{
						Date vv=(Date)f.get(o);
						if(vv!=null)
						{
							dos.write(ann.kod());
							// The same zone selection as for list elements applies: a GMT epoch,
							// or a local offset from the annotation's zone or else the timezone
							// argument.
							int vv2=(int)(ann.dateAsGMTEpoch()?DateUtils.getEpochFromDateWithGMTSeconds(vv):DateUtils.getEpochFromDateLocalOffset(vv, ann.timezone().equals("")?timezone:TimeZone.getTimeZone(ann.timezone())));
							int ml=NumberConv.findMinimalLengthInt(vv2);
							dos.write(ml);
							dos.write(NumberConv.writeNByteOfIntToBufferM(ml, vv2));
						}
					}
					else if(f.getType().equals(String.class))
					{
						String vv=(String)f.get(o);
						if(vv!=null)
						{
							dos.write(ann.kod());
							byte[]bb=null;
							int len=0;
							if(ann.stringAsAscii())
							{
								bb=vv.getBytes("UTF-8");
								if(ann.maxSize()>0)
									len=Math.min(bb.length, ann.maxSize());
								else
									len=bb.length;
						        // The trailing zero byte is the one readObject strips from the end
						        // of a UTF-8 value.
						        bb=Arrays.copyOf(bb, len+1);
								len=bb.length;
							}
							else
							{
								bb=vv.getBytes("UTF-16BE");
								if(ann.maxSize()>0)
									len=Math.min(bb.length, ann.maxSize()*2);
								else
									len=bb.length;									
						        bb=Arrays.copyOf(bb, len+2);
								len=bb.length;
							}
							if(len <128)
							{
								dos.write(len);
								dos.write(bb,0,len);
							}
							else
							{
								dos.write(NumberConv.writeNByteOfIntToBufferM(4,0x80000000|len));
								dos.write(bb,0,len);								
							}
						}
					}					
					else if(f.getType().equals(double.class)||f.getType().equals(Double.class))
					{
						Double vv=(Double)f.get(o);
						if(vv!=null)
						{
							if(ann.useRealFloatDouble())
							{
								long ivv=Double.doubleToLongBits(vv);
								dos.write(ann.kod());
								int ml=8;
								dos.write(ml);
								dos.write(NumberConv.writeNByteOfLongToBufferM(ml, ivv));
							}
							else
							{
								// The value is multiplied by the precision factor and rounded to a
								// long, so digits below the factor's resolution are lost.
								long ivv=Math.round(vv*ann.floatDoublePrecisionAsIntLong());
								dos.write(ann.kod());
								int ml=NumberConv.findMinimalLengthLong(ivv);
								dos.write(ml);
								dos.write(NumberConv.writeNByteOfLongToBufferM(ml, ivv));										
							}
						}
					}
					else if(f.getType().equals(float.class)||f.getType().equals(Float.class))
					{
						Float vv=(Float)f.get(o);
						if(vv!=null)
						{
							if(ann.useRealFloatDouble())
							{
								int ivv=Float.floatToIntBits(vv);
								dos.write(ann.kod());
								int ml=4;
								dos.write(ml);
								dos.write(NumberConv.writeNByteOfIntToBufferM(ml, ivv));
							}
							else
							{
								int ivv=(int)Math.round(vv*ann.floatDoublePrecisionAsIntLong());
								dos.write(ann.kod());
								int ml=NumberConv.findMinimalLengthInt(ivv);
								dos.write(ml);
								dos.write(NumberConv.writeNByteOfIntToBufferM(ml, ivv));										
							}
						}
					}			
				}
			}
		}
		// A single 0 byte ends the field entries; readObject, readDumpObject and modifySingleField
		// all stop scanning an object there.
		dos.write(0);
		
		
		return baos.toByteArray();
	}

	/**
	 * Reads the 2-byte class code and checks it against clazz's annotation before decoding the
	 * fields.
	 */
	public static Object readObjectOH(byte[]data, Class clazz, TimeZone timezone)throws Exception
	{
		ByteArrayInputStream bais=new ByteArrayInputStream(data);
		DataInputStream dis=new DataInputStream(bais);
		int kod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		UnFormatObjLsAN ann=(UnFormatObjLsAN) clazz.getAnnotation(UnFormatObjLsAN.class);				
		if(kod!=ann.kod()) throw new WrongFormatUNFException("Wrong input data format");
		// Only this object's bytes are consumed; anything in data after its closing 0 byte is left
		// unread.
		return readObject(dis, clazz, timezone);
	}

	public static int getNumberAgrtdForClass(Class clazz)throws Exception
	{				
		// The class must carry UnFormatRtObjLsAN; numberAgrtd is the compatibility byte the framed
		// writers emit and the framed readers compare.
		return ((UnFormatRtObjLsAN) clazz.getAnnotation(UnFormatRtObjLsAN.class)).numberAgrtd();
	}

	public static int getCodeForClass(Class clazz)throws Exception
	{				
		// Returns the 2-byte object code that writeObject(Object, TimeZone) and the array writers
		// emit for instances of clazz.
		return ((UnFormatObjLsAN) clazz.getAnnotation(UnFormatObjLsAN.class)).kod();		
	}


	/**
	 * Stream variant of the code check. On return, dis is positioned just after the object's 0
	 * byte, so the caller can go on reading the next object.
	 */
	public static Object readObjectOH(DataInputStream dis,Class clazz, TimeZone timezone)throws Exception
	{
		int kod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);	
		UnFormatObjLsAN ann=(UnFormatObjLsAN)clazz.getAnnotation(UnFormatObjLsAN.class);		
		if(kod!=ann.kod()) throw new WrongFormatUNFException("Wrong input data format");
		return readObject(dis, clazz, timezone);
	}

	/**
	 * Decodes field entries into a new clazz instance until a 0 field code. The 2-byte class code
	 * must already have been consumed by the caller. clazz needs a no-argument constructor
	 * reachable through newInstance.
	 */
	public static Object readObject(DataInputStream dis, Class clazz, TimeZone timezone )throws Exception
	{
		if(timezone==null) timezone=TimeZone.getDefault();		
		HashMap<Integer, Field> fieldsByKod=getFieldMapKod(clazz);
		
		Object o=clazz.newInstance();
		
		int r=dis.readUnsignedByte();

		// Entries with unknown codes are still read in full by readFieldData and then dropped, so
		// a writer with extra fields stays readable.
		while(r>0)
		{
			int kod=r;
			int len=dis.readUnsignedByte();
			// The high bit of the first length byte selects the 4-byte form. Its low 7 bits become
			// bits 24..30 and the next three bytes fill the rest, most significant first.
			if((len&0x80)==0x80)
			{
				len=(len&0x7f)<<24;
				len|=dis.readUnsignedByte()<<16;
				len|=dis.readUnsignedByte()<<8;
				len|=dis.readUnsignedByte();
			}	
			byte[]data=readFieldData(dis, len);
			Field f=fieldsByKod.get(kod);
			if(f!=null)
			{
				UnFormatAN ann=f.getAnnotation(UnFormatAN.class);
				// The ann null check matters because getFieldMapKod also registers fields known
				// only through their type's annotation.
				if(f.getType().equals(ArrayList.class)&&ann!=null)
				{
					Class elemClass=ann.cl();
					ArrayList list = ((ArrayList)f.get(o));
					// The list is created on first use, so an existing list on a freshly
					// constructed object is appended to rather than replaced.
					if(list==null) f.set(o,list=new ArrayList());
					if(elemClass.equals(byte[].class))
					{
						list.add(data);
					}
					else if(elemClass.equals(int.class)||elemClass.equals(Integer.class))
					{
						// At most 4 bytes are decoded for an int and 8 for a long, so extra bytes
						// in a longer entry are ignored.
						int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
						list.add(v);					
					}
					else if(elemClass.equals(byte.class)||elemClass.equals(Byte.class))
					{
						int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
						list.add((byte)v);												
					}
					else if(elemClass.equals(short.class)||elemClass.equals(Short.class))
					{
						int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
						list.add((short)v);						
					}
					else if(elemClass.equals(long.class)||elemClass.equals(Long.class))
					{
						long v=NumberConv.readNByteOfLongFromBuffer(data,0,Math.min(data.length,8));
						list.add(v);
					}
					else if(elemClass.equals(boolean.class)||elemClass.equals(Boolean.class))
					{
						int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
						list.add(v!=0);						
					}
					else if(elemClass.equals(Date.class))
					{
						int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));	
						// The stored int is widened as unsigned, so epoch seconds up to 2^32-1
						// come back as positive values.
						long lv= NumberConv.int2unsignedLong(v);
						
						list.add(ann.dateAsGMTEpoch()?DateUtils.getDateFromEpochWithGMTSeconds(lv):DateUtils.getDateFromEpochLocalOffset(lv, ann.timezone().equals("")?timezone:TimeZone.getTimeZone(ann.timezone())));
					}
					else if(elemClass.equals(String.class))
					{
						if(ann.stringAsAscii())
						{
							// Math.max guards an empty entry, which decodes to an empty string
							// instead of failing on a negative length.
							String v=new String(data,0,Math.max(0,data.length-1),"UTF-8");
							list.add(v);
						}
						else
						{
							String v=new String(data,0,Math.max(0,data.length-2),"UTF-16BE");
							list.add(v);
						}
					}					
					else if(elemClass.equals(double.class)||elemClass.equals(Double.class))
					{
						if(ann.useRealFloatDouble())
						{
							long v=NumberConv.readNByteOfLongFromBuffer(data,0,Math.min(data.length,8));
							list.add(Double.longBitsToDouble(v));
						}
						else
						{
							long v=NumberConv.readNByteOfLongFromBuffer(data,0,Math.min(data.length,8));
							// The stored long is divided by the same precision factor the writer
							// multiplied by.
							list.add(((double)v)/(double)ann.floatDoublePrecisionAsIntLong());
						}									
					}
					else if(elemClass.equals(float.class)||elemClass.equals(Float.class))
					{
						if(ann.useRealFloatDouble())
						{
							int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));	
							list.add(Float.intBitsToFloat(v));
						}
						else
						{
							int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
							list.add(((float)v)/(float)ann.floatDoublePrecisionAsIntLong());
						}					
					}
				}
				// This is a separate if, not an else, but an ArrayList field matches none of the
				// types below, so each entry is handled only once.
				if(f.getType().equals(byte[].class))
				{
					f.set(o, data);
				}
				else if(f.getType().equals(int.class)||f.getType().equals(Integer.class))
				{
					int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
					f.set(o, v);
				}
				else if(f.getType().equals(byte.class)||f.getType().equals(Byte.class))
				{
					int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
					f.set(o, (byte)v);
				}
				else if(f.getType().equals(short.class)||f.getType().equals(Short.class))
				{
					int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
					f.set(o, (short)v);
				}
				else if(f.getType().equals(long.class)||f.getType().equals(Long.class))
				{
					long v=NumberConv.readNByteOfLongFromBuffer(data,0,Math.min(data.length,8));
					f.set(o, v);
				}
				else if(f.getType().equals(boolean.class)||f.getType().equals(Boolean.class))
				{
					int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
					f.set(o, (boolean)(v!=0));
				}			
				else if(f.getType().equals(Date.class))
				{
					int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));	
					long lv= NumberConv.int2unsignedLong(v);
					
					f.set(o, ann.dateAsGMTEpoch()?DateUtils.getDateFromEpochWithGMTSeconds(lv):DateUtils.getDateFromEpochLocalOffset(lv, ann.timezone().equals("")?timezone:TimeZone.getTimeZone(ann.timezone())));
				}			
				else if(f.getType().equals(String.class))
				{
					if(ann.stringAsAscii())
					{
						String v=new String(data,0,Math.max(0,data.length-1),"UTF-8");
						f.set(o, v);
					}
					else
					{
						String v=new String(data,0,Math.max(0,data.length-2),"UTF-16BE");
						f.set(o, v);
					}
				}
				else if(f.getType().equals(double.class)||f.getType().equals(Double.class))
				{
					if(ann.useRealFloatDouble())
					{
						long v=NumberConv.readNByteOfLongFromBuffer(data,0,Math.min(data.length,8));
						f.set(o, Double.longBitsToDouble(v));
					}
					else
					{
						long v=NumberConv.readNByteOfLongFromBuffer(data,0,Math.min(data.length,8));
						f.set(o, ((double)v)/(double)ann.floatDoublePrecisionAsIntLong());
					}									
				}
				else if(f.getType().equals(float.class)||f.getType().equals(Float.class))
				{
					if(ann.useRealFloatDouble())
					{
						int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));	
						f.set(o, Float.intBitsToFloat(v));
					}
					else
					{
						int v=NumberConv.readNByteOfIntFromBuffer(data,0,Math.min(data.length,4));
						f.set(o, ((float)v)/(float)ann.floatDoublePrecisionAsIntLong());
					}					
				}
			}
			r=dis.readUnsignedByte();
		}
		
		return o;
	}	
	
	/**
	 * Reads exactly len bytes. The buffer grows only as bytes actually arrive, in reads of at most
	 * 64 KiB, so a declared length larger than the input ends in EOFException rather than a large
	 * allocation. A len of 0 skips the loop and returns an empty array.
	 */
	private static byte[] readFieldData(DataInputStream dis, int len)throws IOException
	{
		int chunk=Math.min(len, 65536);
		ByteArrayOutputStream out=new ByteArrayOutputStream(chunk);
		byte[] buf=new byte[chunk];
		int remaining=len;
		while(remaining>0)
		{
			int n=dis.read(buf,0,Math.min(buf.length,remaining));
			if(n<=0) throw new EOFException("Unexpected end of stream");
			out.write(buf,0,n);
			remaining-=n;
		}
		return out.toByteArray();
	}
	
	/**
	 * Consumes one object's field entries without decoding them, leaving the stream just after its
	 * closing 0 byte. Readers call it for object codes they have no class or field for.
	 */
	public static void readDumpObject(DataInputStream dis)throws Exception
	{
		int r=dis.readUnsignedByte();
		while(r>0)
		{
			int len=dis.readUnsignedByte();
			if((len&0x80)==0x80)
			{
				len=(len&0x7f)<<24;
				len|=dis.readUnsignedByte()<<16;
				len|=dis.readUnsignedByte()<<8;
				len|=dis.readUnsignedByte();
			}
			// skip may move fewer bytes than asked when the data runs out, which is reported as
			// end of stream.
			if(len!=dis.skip(len)) throw new EOFException("Unexpected end of stream");
			r=dis.readUnsignedByte();
		}
	}	
	
	
	//=========================================================
	
	
	public int getLengthFullPartial(byte[] inputArray)throws Exception
	{
		// Reads the 4-byte body length from the length-prefixed frame and adds the header size.
		// For example, a 100-byte body with a CRC32 header gives 108, which tells a caller how
		// many bytes the full frame needs.
		int lengthFull=0;
		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);
		int streamLen=dis.readInt();
		
		if(streamLen==0) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		int headSizeFrontMd5L =(streamLen>=sizeLimitCrc32Md5)?20:8;
		lengthFull=streamLen+headSizeFrontMd5L;
		return lengthFull;
	}
	
	
	/**
	 * Encodes the nested objects held in o's fields as a chain of writeObject blocks, preceded by
	 * the compatibility byte and ended by a 2-byte zero code, then wraps the chain in one of three
	 * frames. The frame is body plus CRC32 trailer, CRC32 plus body, or length plus CRC32/MD5 plus
	 * body. fromByteArray must be called with the same two flags.
	 */
	public byte[] toByteArray(Object o,boolean streamWriteAndOnlyCRC32, boolean ommitLengthUseCrc32, TimeZone timezone)throws Exception
	{
		Class objClass=o.getClass();
		UnFormatRtObjLsAN rtAnn=(UnFormatRtObjLsAN)objClass.getAnnotation(UnFormatRtObjLsAN.class);

		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		
		// writeByte keeps the low 8 bits and the readers use readUnsignedByte, so numberAgrtd must
		// lie in 0..255 to match.
		dos.writeByte(rtAnn.numberAgrtd());
		
		for(Field f:objClass.getDeclaredFields())
		{
			if(f.getAnnotation(UnFormatObjLsAN.class)!=null)
			{
				UnFormatObjLsAN ann=f.getAnnotation(UnFormatObjLsAN.class);		
				if(f.get(o)!=null)
				{
					int kod=ann.kod();
					// As in getFieldObjLsMapKod, a 0 code defers to the annotation on ann.cl(), so
					// writer and reader resolve the same code.
					if(kod==0)
					{
						UnFormatObjLsAN ann2=(UnFormatObjLsAN)ann.cl().getAnnotation(UnFormatObjLsAN.class);
						kod=ann2.kod();
					}						
					// Each list element becomes its own block under the same code, and the reader
					// appends the blocks back in order.
					if(List.class.isAssignableFrom(f.getType()))
					{
						for(Object oo:((List)f.get(o)))
						{
							dos.write(writeObject(oo, kod, timezone));
						}
					}
					else
					{
						dos.write(writeObject(f.get(o), kod, timezone));
					}
				}
			}
			else
			{
				// A field typed with an UnFormatObjLsAN class is written without a field-level
				// annotation, using the type's code.
				if(f.getType().getAnnotation(UnFormatObjLsAN.class)!=null)
				{
					UnFormatObjLsAN ann=f.getType().getAnnotation(UnFormatObjLsAN.class);
					if(f.get(o)!=null)
					{
						int kod=ann.kod();
						if(kod==0)
						{
							UnFormatObjLsAN ann2=(UnFormatObjLsAN)ann.cl().getAnnotation(UnFormatObjLsAN.class);
							kod=ann2.kod();
						}
						dos.write(writeObject(f.get(o), kod, timezone));
					}
				}
			}
		}
		
		// Two zero bytes form the object code 0 that ends the read loops.
		dos.write(NumberConv.writeNByteOfIntToBufferM(2, 0));

		byte[] outArray=baos.toByteArray();
		
		//==========
		
		ByteArrayOutputStream baos2=new ByteArrayOutputStream();
		DataOutputStream dos2=new DataOutputStream(baos2);
		
		// In this mode the CRC32 covers the whole body and trails it, so a reader must strip the
		// last 4 bytes before parsing.
		if(streamWriteAndOnlyCRC32)
		{
			dos2.write(outArray);
			dos2.write(NumberConv.writeNByteOfIntToBufferM(4, ExdCRC.crc32(outArray, 0, outArray.length)));
		}
		else
		{
			// In the length-prefixed mode the 4-byte body length comes first and the checksum
			// second, giving 8 header bytes with CRC32 or 20 with MD5.
			if(!ommitLengthUseCrc32) dos2.writeInt(outArray.length);
			// MD5 is used only when the length prefix is present, so with ommitLengthUseCrc32 the
			// frame is always a 4-byte CRC32 followed by the body.
			if(outArray.length>=sizeLimitCrc32Md5&&!ommitLengthUseCrc32)
			{
				dos2.write(EncDec.getEncodedMD5Byte(outArray, 0, outArray.length));
			}
			else
			{
				dos2.write(NumberConv.writeNByteOfIntToBufferM(4, ExdCRC.crc32(outArray, 0, outArray.length)));
			}
			dos2.write(outArray);
		}
			
		return baos2.toByteArray();
	}
	
	
	/**
	 * Writes the same object chain and 2-byte end code as toByteArray, but with no compatibility
	 * byte and no frame; fromByteArrayNoHeader reads it.
	 */
	public byte[] toByteArrayNoHeader(Object o, TimeZone timezone)throws Exception
	{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);

		Class objClass=o.getClass();
		for(Field f:objClass.getDeclaredFields())
		{
			if(f.getAnnotation(UnFormatObjLsAN.class)!=null)
			{
				UnFormatObjLsAN ann=f.getAnnotation(UnFormatObjLsAN.class);		
				if(f.get(o)!=null)
				{
					int kod=ann.kod();
					if(kod==0)
					{
						UnFormatObjLsAN ann2=(UnFormatObjLsAN)ann.cl().getAnnotation(UnFormatObjLsAN.class);
						kod=ann2.kod();
					}						
					if(List.class.isAssignableFrom(f.getType()))
					{
						for(Object oo:((List)f.get(o)))
						{
							dos.write(writeObject(oo, kod, timezone));
						}
					}
					else
					{
						dos.write(writeObject(f.get(o), kod, timezone));
					}
				}
			}
			else
			{
				if(f.getType().getAnnotation(UnFormatObjLsAN.class)!=null)
				{
					UnFormatObjLsAN ann=f.getType().getAnnotation(UnFormatObjLsAN.class);
					if(f.get(o)!=null)
					{
						int kod=ann.kod();
						if(kod==0)
						{
							UnFormatObjLsAN ann2=(UnFormatObjLsAN)ann.cl().getAnnotation(UnFormatObjLsAN.class);
							kod=ann2.kod();
						}
						dos.write(writeObject(f.get(o), kod, timezone));
					}
				}
			}
		}
		
		dos.write(NumberConv.writeNByteOfIntToBufferM(2, 0));
		
		return baos.toByteArray();
	}

	
	
	/**
	 * Wraps one object as a stream of its own: its block under its class code, then the 2-byte end
	 * code.
	 */
	public byte[] toByteArrayNoHeaderSingleObjectAsStream(Object o, TimeZone timezone)throws Exception
	{
		int kod= ((UnFormatObjLsAN)o.getClass().getAnnotation(UnFormatObjLsAN.class)).kod();
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		dos.write(writeObject(o, kod, timezone));
		dos.write(NumberConv.writeNByteOfIntToBufferM(2, 0));
		
		return baos.toByteArray();
	}
	
	
	
	/**
	 * Parses a toByteArray result. It checks the frame chosen by the two flags and the
	 * compatibility byte, then routes each object code to the matching field of a new rootc
	 * instance; unknown codes are skipped.
	 */
	public Object fromByteArray(byte[] inputArray,Class rootc, boolean streamWriteAndOnlyCRC32, boolean ommitLengthUseCrc32, TimeZone timezone)throws Exception
	{
		UnFormatRtObjLsAN rtAnn=(UnFormatRtObjLsAN)rootc.getAnnotation(UnFormatRtObjLsAN.class);
		Object rootco=rootc.newInstance();
		
		ByteArrayInputStream bais=null;
		DataInputStream dis=null;
		
		if(streamWriteAndOnlyCRC32)
		{
			// The last 4 bytes hold the CRC32 of everything before them, and the stream is cut
			// short so the parser never reads the trailer.
			int crc32=NumberConv.readNByteOfIntFromBuffer(inputArray,inputArray.length-4,4);
			if(crc32!=ExdCRC.crc32(inputArray, 0, inputArray.length-4)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32"); 
			bais=new ByteArrayInputStream(inputArray,0,inputArray.length-4);
			dis=new DataInputStream(bais);
			
			int vn= dis.readUnsignedByte();
			if(vn!=rtAnn.numberAgrtd()) throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");		
		}
		else
		{
			bais=new ByteArrayInputStream(inputArray);
			dis=new DataInputStream(bais);
			
			// Without a length prefix the first 4 bytes are the CRC32 of all remaining bytes to
			// the end of the array.
			if(ommitLengthUseCrc32)
			{
				int streamLen=inputArray.length;
				if(streamLen==0) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				
				int headSizeFrontMd5L =4;
				if(inputArray.length<headSizeFrontMd5L) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				
				int crc32=dis.readInt();
				if(crc32!=ExdCRC.crc32(inputArray, headSizeFrontMd5L, streamLen-headSizeFrontMd5L)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
			}
			else
			{
				int streamLen=dis.readInt();
				
				if(streamLen==0) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				
				int headSizeFrontMd5L =(streamLen>=sizeLimitCrc32Md5)?20:8;
				// The input must hold at least the declared body plus header; longer input is
				// accepted, and parsing stops at the 2-byte end code.
				if(inputArray.length<streamLen+headSizeFrontMd5L) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				
				if(streamLen>=sizeLimitCrc32Md5)
				{
					byte[]md5=new byte[16];
					dis.readFully(md5);
					if(!EncDec.testEncodedMD5Byte(md5, inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
				}
				else
				{
					int crc32=dis.readInt();
					if(crc32!=ExdCRC.crc32(inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
				}			
			}
			
			int vn= dis.readUnsignedByte();
			if(vn!=rtAnn.numberAgrtd()) throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");	
		}
		
		//====
		
		HashMap<Integer, Field> fieldsByKod=getFieldObjLsMapKod(rootc);
		
		// Loop over object codes until the 2-byte zero code; each readObject call consumes exactly
		// one object's entries.
		int nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		
		while(nextKod>0)
		{
			int kod=nextKod;
			Field f=fieldsByKod.get(kod);
			if(f!=null)
			{
				if(List.class.isAssignableFrom(f.getType()))
				{
					UnFormatObjLsAN ann=(UnFormatObjLsAN)f.getAnnotation(UnFormatObjLsAN.class);
					List ll=(List)f.get(rootco);
					if(ll==null) f.set(rootco, ll=new ArrayList());
					// List fields take their element class from the field annotation's cl(), and
					// decoded objects are appended in stream order.
					ll.add(readObject(dis, ann.cl(), timezone));
				}
				else
				{
					f.set(rootco, readObject(dis, f.getType(), timezone));
				}
			}
			else
			{
				readDumpObject(dis);
			}
			
			nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		}
		
		return rootco;
	}
	
	
	
	
	
	/**
	 * Fills an existing object from a length-prefixed frame, checking checksum and compatibility
	 * byte as fromByteArray does. Object codes are read as raw bytes, so input that ends right
	 * after a complete object stops cleanly, with no end code needed.
	 */
	public void fromByteArrayPartial(byte[] inputArray, Object rootc, TimeZone timezone)throws Exception
	{
		Class rootcc=rootc.getClass();
		UnFormatRtObjLsAN rtAnn=(UnFormatRtObjLsAN)rootcc.getAnnotation(UnFormatRtObjLsAN.class);
		
		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);
		
		int streamLen=dis.readInt();
		
		if(streamLen==0) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		int headSizeFrontMd5L =(streamLen>=sizeLimitCrc32Md5)?20:8;
		if(inputArray.length<streamLen+headSizeFrontMd5L) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		if(streamLen>=sizeLimitCrc32Md5)
		{
			byte[]md5=new byte[16];
			dis.readFully(md5);
			if(!EncDec.testEncodedMD5Byte(md5, inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
		}
		else
		{
			int crc32=dis.readInt();
			if(crc32!=ExdCRC.crc32(inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
		}			
				
		int vn= dis.readUnsignedByte();
		if(vn!=rtAnn.numberAgrtd()) throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");	
		
		//====
		
		HashMap<Integer, Field> fieldsByKod=getFieldObjLsMapKod(rootc.getClass());

		// The code is read as two raw bytes. The loop stops at code 0 (both bytes 0) or when the data
		// ends (-1).
		int b1=dis.read();
		int b2=dis.read();

		// read returns -1 at end of data, which ends the loop, as does the pair 0,0.
		while(b1>=0&&b2>=0&&(b1|b2)!=0)
		{
			byte[] pair=new byte[]{(byte) b1,(byte) b2};
			// Both bytes are decoded together, so 0x01 0x00 is a valid non-zero code even though
			// its second byte is 0.
			int kod=NumberConv.readNByteOfIntFromBuffer(pair,0,pair.length);
			Field f=fieldsByKod.get(kod);
			if(f!=null)
			{
				if(List.class.isAssignableFrom(f.getType()))
				{
					UnFormatObjLsAN ann=(UnFormatObjLsAN)f.getAnnotation(UnFormatObjLsAN.class);
					List ll=(List)f.get(rootc);
					if(ll==null) f.set(rootc, ll=new ArrayList());
					ll.add(readObject(dis, ann.cl(), timezone));		
				}
				else
				{
					f.set(rootc, readObject(dis, f.getType(), timezone));
				}				
			}
			else
			{
				readDumpObject(dis);
			}
			b1=dis.read();
			b2=dis.read();			
		}	
	}	

	
	
	
	/**
	 * Reads the unframed chain made by toByteArrayNoHeader: no checksum or compatibility byte,
	 * just object blocks up to the 2-byte end code.
	 */
	public Object fromByteArrayNoHeader(byte[] inputArray,Class rootcc, TimeZone timezone)throws Exception
	{
		Object rootc=rootcc.newInstance();
		
		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);

		//====
		
		HashMap<Integer, Field> fieldsByKod=getFieldObjLsMapKod(rootc.getClass());
		
		int nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);

		while(nextKod>0)
		{
			int kod=nextKod;
			Field f=fieldsByKod.get(kod);
			if(f!=null)
			{
				if(List.class.isAssignableFrom(f.getType()))
				{
					UnFormatObjLsAN ann=(UnFormatObjLsAN)f.getAnnotation(UnFormatObjLsAN.class);
					List ll=(List)f.get(rootc);
					if(ll==null) f.set(rootc, ll=new ArrayList());
					ll.add(readObject(dis, ann.cl(), timezone));
				}
				else
				{
					f.set(rootc, readObject(dis, f.getType(), timezone));
				}
			}
			else
			{
				readDumpObject(dis);
			}

			nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		}	
		
		return rootc;
	}	
	
	public Object fromByteArrayNoHeaderNoStreamEnd(byte[] inputArray,Class rootcc,TimeZone timezone)throws Exception
	{
		Object rootc=rootcc.newInstance();
		
		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);

		//====
		
		HashMap<Integer, Field> fieldsByKod=getFieldObjLsMapKod(rootc.getClass());
		
		int nextKod=0;
		// Any exception while reading the code leaves nextKod at 0, so an input that simply stops
		// after an object ends the loop instead of failing.
		try{nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);}catch(Exception e){}

		while(nextKod>0)
		{
			int kod=nextKod;
			Field f=fieldsByKod.get(kod);
			if(f!=null)
			{
				if(List.class.isAssignableFrom(f.getType()))
				{
					UnFormatObjLsAN ann=(UnFormatObjLsAN)f.getAnnotation(UnFormatObjLsAN.class);
					List ll=(List)f.get(rootc);
					if(ll==null) f.set(rootc, ll=new ArrayList());
					ll.add(readObject(dis, ann.cl(), timezone));
				}
				else
				{
					f.set(rootc, readObject(dis, f.getType(), timezone));
				}
			}
			else
			{
				readDumpObject(dis);
			}

			// nextKod is reset first so that a failed read ends the loop rather than repeating the
			// previous code.
			try{nextKod=0;nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);}catch(Exception e){}
		}	
		
		return rootc;
	}		
	

	
	/**
	 * Unframed counterpart of fromByteArrayPartial: it fills the given object and stops at a zero
	 * code pair or at end of data.
	 */
	public void fromByteArrayPartialNoHeader(byte[] inputArray, Object rootc, TimeZone timezone)throws Exception
	{		
		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);

		//====
		
		HashMap<Integer, Field> fieldsByKod=getFieldObjLsMapKod(rootc.getClass());

		int b1=dis.read();
		int b2=dis.read();

		while(b1>=0&&b2>=0&&(b1|b2)!=0)
		{
			byte[] pair=new byte[]{(byte) b1,(byte) b2};
			int kod=NumberConv.readNByteOfIntFromBuffer(pair,0,pair.length);
			Field f=fieldsByKod.get(kod);
			if(f!=null)
			{
				if(List.class.isAssignableFrom(f.getType()))
				{
					UnFormatObjLsAN ann=(UnFormatObjLsAN)f.getAnnotation(UnFormatObjLsAN.class);
					List ll=(List)f.get(rootc);
					if(ll==null) f.set(rootc, ll=new ArrayList());
					ll.add(readObject(dis, ann.cl(), timezone));		
				}
				else
				{
					f.set(rootc, readObject(dis, f.getType(), timezone));
				}				
			}
			else
			{
				readDumpObject(dis);
			}
			b1=dis.read();
			b2=dis.read();			
		}	
	}		
	
	
	/**
	 * Writes a heterogeneous list as one framed chain, each object under its own class's code.
	 * Unlike toByteArray, the compatibility byte comes from the numberAgrtd argument, not from an
	 * annotation. The frames are the same three as in toByteArray.
	 */
	public byte[] toByteArrayArray(ArrayList ao, int numberAgrtd, boolean streamWriteAndOnlyCRC32, boolean ommitLengthUseCrc32,TimeZone timezone)throws Exception
	{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		
		dos.writeByte(numberAgrtd);
		
		for(Object o:ao)
		{
			// Nested lists are flattened one level; their elements are written directly, and each
			// must carry UnFormatObjLsAN.
			if(List.class.isAssignableFrom(o.getClass()))//assume ArrayList of...
			{
				for(Object oo:(List)o)
				{
					UnFormatObjLsAN ann=(UnFormatObjLsAN)oo.getClass().getAnnotation(UnFormatObjLsAN.class);
					int kod=ann.kod();
					dos.write(writeObject(oo, kod, timezone));
				}
			}
			else
			{
				UnFormatObjLsAN ann=(UnFormatObjLsAN)o.getClass().getAnnotation(UnFormatObjLsAN.class);
				int kod=ann.kod();
				dos.write(writeObject(o, kod, timezone));
			}
		}
		
		dos.write(NumberConv.writeNByteOfIntToBufferM(2, 0));

		byte[] outArray=baos.toByteArray();
		
		//==========
		
		ByteArrayOutputStream baos2=new ByteArrayOutputStream();
		DataOutputStream dos2=new DataOutputStream(baos2);

		if(streamWriteAndOnlyCRC32)
		{
			dos2.write(outArray);
			dos2.write(NumberConv.writeNByteOfIntToBufferM(4, ExdCRC.crc32(outArray, 0, outArray.length)));
		}
		else
		{
			if(!ommitLengthUseCrc32) dos2.writeInt(outArray.length);
			if(outArray.length>=sizeLimitCrc32Md5&&!ommitLengthUseCrc32)
			{
				dos2.write(EncDec.getEncodedMD5Byte(outArray, 0, outArray.length));
			}
			else
			{
				dos2.write(NumberConv.writeNByteOfIntToBufferM(4, ExdCRC.crc32(outArray, 0, outArray.length)));
			}
			dos2.write(outArray);
		}
			
		return baos2.toByteArray();
	}
	
	
	
	/**
	 * Unframed counterpart of toByteArrayArray: object blocks and the 2-byte end code only.
	 */
	public byte[] toByteArrayNoHeaderArray(ArrayList ao,TimeZone timezone)throws Exception
	{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		
		for(Object o:ao)
		{
			if(List.class.isAssignableFrom(o.getClass()))//assume ArrayList of...
			{
				for(Object oo:(List)o)
				{
					UnFormatObjLsAN ann=(UnFormatObjLsAN)oo.getClass().getAnnotation(UnFormatObjLsAN.class);
					int kod=ann.kod();
					dos.write(writeObject(oo, kod, timezone));
				}
			}
			else
			{
				UnFormatObjLsAN ann=(UnFormatObjLsAN)o.getClass().getAnnotation(UnFormatObjLsAN.class);
				int kod=ann.kod();
				dos.write(writeObject(o, kod, timezone));
			}
		}
		
		dos.write(NumberConv.writeNByteOfIntToBufferM(2, 0));

		return baos.toByteArray();
	}	
	
	
	/**
	 * Parses a toByteArrayArray result and groups decoded objects by class. The map is returned as
	 * Object; objects keep their stream order within a class, but order across classes is not
	 * kept.
	 */
	public Object fromByteArrayArray(byte[] inputArray,ArrayList<Class> rootca, int numberAgrtd, boolean streamWriteAndOnlyCRC32, boolean ommitLengthUseCrc32,TimeZone timezone)throws Exception
	{	
		ByteArrayInputStream bais=null;
		DataInputStream dis=null;
		
		if(streamWriteAndOnlyCRC32)
		{
			int crc32=NumberConv.readNByteOfIntFromBuffer(inputArray,inputArray.length-4,4);
			if(crc32!=ExdCRC.crc32(inputArray, 0, inputArray.length-4)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32"); 
			bais=new ByteArrayInputStream(inputArray,0,inputArray.length-4);
			dis=new DataInputStream(bais);
			
			int vn= dis.readUnsignedByte();
			if(vn!=numberAgrtd) throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");		
		}
		else
		{
			bais=new ByteArrayInputStream(inputArray);
			dis=new DataInputStream(bais);
			
			if(ommitLengthUseCrc32)
			{
				int streamLen=inputArray.length;
				if(streamLen==0) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				
				int headSizeFrontMd5L =4;
				if(inputArray.length<headSizeFrontMd5L) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				int crc32=dis.readInt();
				if(crc32!=ExdCRC.crc32(inputArray, headSizeFrontMd5L, streamLen-headSizeFrontMd5L)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
			}
			else
			{
				int streamLen=dis.readInt();
				
				if(streamLen==0) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				
				int headSizeFrontMd5L =(streamLen>=sizeLimitCrc32Md5)?20:8;
				if(inputArray.length<streamLen+headSizeFrontMd5L) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
				
				if(streamLen>=sizeLimitCrc32Md5)
				{
					byte[]md5=new byte[16];
					dis.readFully(md5);
					if(!EncDec.testEncodedMD5Byte(md5, inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
				}
				else
				{
					int crc32=dis.readInt();
					if(crc32!=ExdCRC.crc32(inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
				}			
			}
			
			int vn= dis.readUnsignedByte();
			if(vn!=numberAgrtd) throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");	
		}
		
		//====
		
		HashMap<Integer, Class> classesByKod=new HashMap<Integer, Class>();
		// Each listed class registers its own code; if two classes share a code, the one listed
		// later receives the objects.
		for(Class c:rootca)
		{
			UnFormatObjLsAN ann=(UnFormatObjLsAN)c.getAnnotation(UnFormatObjLsAN.class);
			classesByKod.put(ann.kod(),c);
		}
		
		HashMap<Class,ArrayList> listsByClass=new HashMap<Class,ArrayList>();
		int nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		
		while(nextKod>0)
		{
			int kod=nextKod;
			Class c=classesByKod.get(kod);
			if(c!=null)
			{
				ArrayList f=listsByClass.get(c);
				if(f==null)
				{
					f=new ArrayList();
					listsByClass.put(c, f);
				}
				f.add(readObject(dis,c, timezone));
			}
			else//skip object
			{
				// Objects whose code matches no listed class are skipped whole, so a reader can
				// ask for just the classes it needs.
				readDumpObject(dis);
			}
			nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		}
		
		return listsByClass;
	}
	
	
	
	
	/**
	 * Length-prefixed frame only, with the same raw-byte code loop as fromByteArrayPartial, so a
	 * missing end code is tolerated.
	 */
	public HashMap<Class,ArrayList> fromByteArrayPartialArray(byte[] inputArray,ArrayList<Class> rootca, int numberAgrtd, TimeZone timezone)throws Exception
	{	
		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);
		
		int streamLen=dis.readInt();
		
		if(streamLen==0) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		int headSizeFrontMd5L =(streamLen>=sizeLimitCrc32Md5)?20:8;
		if(inputArray.length<streamLen+headSizeFrontMd5L) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		if(streamLen>=sizeLimitCrc32Md5)
		{
			byte[]md5=new byte[16];
			dis.readFully(md5);
			if(!EncDec.testEncodedMD5Byte(md5, inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
		}
		else
		{
			int crc32=dis.readInt();
			if(crc32!=ExdCRC.crc32(inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
		}			
				
		int vn= dis.readUnsignedByte();
		if(vn!=numberAgrtd) throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");	
		
		//====
		
		HashMap<Integer, Class> classesByKod=new HashMap<Integer, Class>();
		for(Class c:rootca)
		{
			UnFormatObjLsAN ann=(UnFormatObjLsAN)c.getAnnotation(UnFormatObjLsAN.class);
			classesByKod.put(ann.kod(),c);
		}
		
		HashMap<Class,ArrayList> listsByClass=new HashMap<Class,ArrayList>();

		int b1=dis.read();
		int b2=dis.read();

		while(b1>=0&&b2>=0&&(b1|b2)!=0)
		{
			byte[] pair=new byte[]{(byte) b1,(byte) b2};
			int kod=NumberConv.readNByteOfIntFromBuffer(pair,0,pair.length);
			Class c=classesByKod.get(kod);
			if(c!=null)
			{
				ArrayList f=listsByClass.get(c);
				if(f==null)
				{
					f=new ArrayList();
					listsByClass.put(c, f);
				}
				f.add(readObject(dis,c, timezone));				
			}
			else
			{
				readDumpObject(dis);
			}
			b1=dis.read();
			b2=dis.read();		
		}	
		
		return listsByClass;
	}	
	
	
	
	
	
	/**
	 * Reads an unframed chain from toByteArrayNoHeaderArray, grouping objects by class as
	 * fromByteArrayArray does.
	 */
	public HashMap<Class,ArrayList> fromByteArrayNoHeaderArray(byte[] inputArray,ArrayList<Class> rootca, TimeZone timezone)throws Exception
	{	

		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);
		
		//====
		
		HashMap<Integer, Class> classesByKod=new HashMap<Integer, Class>();
		for(Class c:rootca)
		{
			UnFormatObjLsAN ann=(UnFormatObjLsAN)c.getAnnotation(UnFormatObjLsAN.class);
			classesByKod.put(ann.kod(),c);
		}
		
		HashMap<Class,ArrayList> listsByClass=new HashMap<Class,ArrayList>();
		
		int nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		
		while(nextKod>0)
		{
			int kod=nextKod;
			Class c=classesByKod.get(kod);
			if(c!=null)
			{
				ArrayList f=listsByClass.get(c);
				if(f==null)
				{
					f=new ArrayList();
					listsByClass.put(c, f);
				}
				f.add(readObject(dis,c, timezone));
			}
			else
			{
				readDumpObject(dis);
			}
			nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		}
		
		return listsByClass;
	}	
	
	
	/**
	 * Same input as fromByteArrayNoHeaderArray, but all decoded objects go into one list in stream
	 * order, which keeps the interleaving between classes.
	 */
	public ArrayList<Object> fromByteArrayNoHeaderArrayArrayList(byte[] inputArray,ArrayList<Class> rootca, TimeZone timezone)throws Exception
	{	

		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);
		
		//====
		
		HashMap<Integer, Class> classesByKod=new HashMap<Integer, Class>();
		for(Class c:rootca)
		{
			UnFormatObjLsAN ann=(UnFormatObjLsAN)c.getAnnotation(UnFormatObjLsAN.class);
			classesByKod.put(ann.kod(),c);
		}
		
		ArrayList<Object> fo=new ArrayList<Object>();
		
		int nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		
		while(nextKod>0)
		{
			int kod=nextKod;
			Class c=classesByKod.get(kod);
			if(c!=null)
			{
				fo.add(readObject(dis,c, timezone));
			}
			else
			{
				readDumpObject(dis);
			}
			nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		}
		
		return fo;
	}		

	
	
	
	public HashMap<Class,ArrayList> fromByteArrayNoHeaderNoStreamEndArray(byte[] inputArray,ArrayList<Class> rootca, TimeZone timezone)throws Exception
	{	

		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);
		
		//====
		
		HashMap<Integer, Class> classesByKod=new HashMap<Integer, Class>();
		for(Class c:rootca)
		{
			UnFormatObjLsAN ann=(UnFormatObjLsAN)c.getAnnotation(UnFormatObjLsAN.class);
			classesByKod.put(ann.kod(),c);
		}
		
		HashMap<Class,ArrayList> listsByClass=new HashMap<Class,ArrayList>();
		int nextKod=0;
		// As in fromByteArrayNoHeaderNoStreamEnd, a failed code read counts as end of stream.
		try{nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);}catch(Exception e){}
		
		while(nextKod>0)
		{
			int kod=nextKod;
			Class c=classesByKod.get(kod);
			if(c!=null)
			{
				ArrayList f=listsByClass.get(c);
				if(f==null)
				{
					f=new ArrayList();
					listsByClass.put(c, f);
				}
				f.add(readObject(dis,c, timezone));
			}
			else
			{
				readDumpObject(dis);
			}
			try{nextKod=0;nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);}catch(Exception e){}
		}
		
		return listsByClass;
	}	
	
		
	/**
	 * Unframed, grouped by class, with the raw-byte code loop that stops at a zero pair or at end
	 * of data.
	 */
	public HashMap<Class,ArrayList> fromByteArrayPartialNoHeaderArray(byte[] inputArray,ArrayList<Class> rootca, TimeZone timezone)throws Exception
	{	

		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);
		
		//====
		
		HashMap<Integer, Class> classesByKod=new HashMap<Integer, Class>();
		for(Class c:rootca)
		{
			UnFormatObjLsAN ann=(UnFormatObjLsAN)c.getAnnotation(UnFormatObjLsAN.class);
			classesByKod.put(ann.kod(),c);
		}
		
		HashMap<Class,ArrayList> listsByClass=new HashMap<Class,ArrayList>();

		int b1=dis.read();
		int b2=dis.read();

		while(b1>=0&&b2>=0&&(b1|b2)!=0)
		{
			byte[] pair=new byte[]{(byte) b1,(byte) b2};
			int kod=NumberConv.readNByteOfIntFromBuffer(pair,0,pair.length);
			Class c=classesByKod.get(kod);
			if(c!=null)
			{
				ArrayList f=listsByClass.get(c);
				if(f==null)
				{
					f=new ArrayList();
					listsByClass.put(c, f);
				}
				f.add(readObject(dis,c, timezone));				
			}
			else
			{
				readDumpObject(dis);
			}
			b1=dis.read();
			b2=dis.read();		
		}	
		
		return listsByClass;
	}		

	
	
	
	
	//==========================================================
	//modify single field code
	
	
	public int modifySingleField(byte[] inputArray, int classKod, int fieldKod, Object value, int numberAgrtd)throws Exception
	{
		// Overwrites, in place, the value of field fieldKod in every object with code classKod
		// inside a length-prefixed frame, then rewrites the checksum. Each stored entry keeps its
		// length, so the new value must fit it. The method returns the offset just past the last
		// patched entry, or 0 when nothing matched.
		if(value==null) throw new WrongFormatUNFException("Value==null!");
		
		int result=0;
		
		// offsetData tracks the absolute index in inputArray matching the stream position, so
		// patches can be written directly into the array.
		int offsetData=0;		
		
		ByteArrayInputStream bais=new ByteArrayInputStream(inputArray);
		DataInputStream dis=new DataInputStream(bais);
		
		int streamLen=dis.readInt();
		offsetData+=4;
		
		if(streamLen==0) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		int headSizeFrontMd5L =(streamLen>=sizeLimitCrc32Md5)?20:8;
		if(inputArray.length<streamLen+headSizeFrontMd5L) throw new WrongFormatUNFException("Wrong input data format: incorrect length");
		
		if(streamLen>=sizeLimitCrc32Md5)
		{
			byte[]md5=new byte[16];
			dis.readFully(md5);
			offsetData+=16;
			
			if(!EncDec.testEncodedMD5Byte(md5, inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect MD5");
		}
		else
		{
			int crc32=dis.readInt();
			offsetData+=4;
			
			if(crc32!=ExdCRC.crc32(inputArray, headSizeFrontMd5L, streamLen)) throw new WrongFormatUNFException("Wrong input data format: incorrect CRC32");
		}			
				
		int vn= dis.readUnsignedByte();
		offsetData+=1;
		
		if(vn!=numberAgrtd) throw new WrongFormatUNFException("Wrong input data format: incorrect compatibility value");	
		
		//====

		int nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
		// With a CRC32 header, the first field code sits at index 11 (4 length, 4 CRC32, 1
		// compatibility, 2 object code). After the code byte and a 1-byte length, offsetData is
		// 13, where the value starts.
		offsetData+=2;
		
		while(nextKod>0)
		{
			//----scan object begin
			int kod=nextKod;
		
			int r=dis.readUnsignedByte();
			offsetData+=1;
		
			while(r>0)
			{
				int len=dis.readUnsignedByte();
				offsetData+=1;
				if((len&0x80)==0x80)
				{
					len=(len&0x7f)<<24;
					len|=dis.readUnsignedByte()<<16;
					len|=dis.readUnsignedByte()<<8;
					len|=dis.readUnsignedByte();
					offsetData+=3;
				}	
			
				// The scan does not stop at the first match, so every object with classKod,
				// including each element of a list field, gets the same value. Entries of length 0
				// are left alone.
				if(r==fieldKod&&kod==classKod&&len>0)//length==0 - unimplemented feature
				{
					result=offsetData+len;//starting of next field
					
					if(value instanceof byte[])
					{
						byte[]vv=(byte[])value;
						// A byte array is cut to the stored length, or padded with zero bytes when
						// shorter.
						System.arraycopy(vv, 0, inputArray, offsetData, Math.min(vv.length, len));
						int rest=len-vv.length;
						if(rest>0) Arrays.fill(inputArray, offsetData+vv.length, offsetData+len, (byte)0);
					}
					else if(value instanceof Integer)
					{
						Integer vv=(Integer)value;
						// The value is re-encoded at exactly the stored length and rejected if its
						// minimal encoding is longer. For example, 300 needs at least 2 bytes, so
						// it cannot replace a 1-byte entry.
						if(NumberConv.findMinimalLengthInt(vv)>len) throw new WrongFormatUNFException("Value does not fit the stored field length");
						byte[] encoded=NumberConv.writeNByteOfIntToBufferM(len, vv);
						System.arraycopy(encoded, 0, inputArray, offsetData, Math.min(encoded.length, len));
						int rest=len-encoded.length;
						if(rest>0) Arrays.fill(inputArray, offsetData+encoded.length, offsetData+len, (byte)0);
					}		
					else if(value instanceof Byte)
					{
						Byte vv=(Byte)value;
						// A Byte or Boolean fills the first byte and zeroes any remaining bytes of
						// the entry.
						inputArray[offsetData]=vv;
						int rest=len-1;
						if(rest>0) Arrays.fill(inputArray, offsetData+1, offsetData+len, (byte)0);
					}	
					else if(value instanceof Short)
					{
						Short vv=(Short)value;
						if(NumberConv.findMinimalLengthShort(vv)>len) throw new WrongFormatUNFException("Value does not fit the stored field length");
						byte[] encoded=NumberConv.writeNByteOfShortToBufferM(len, vv);
						System.arraycopy(encoded, 0, inputArray, offsetData, Math.min(encoded.length, len));
						int rest=len-encoded.length;
						if(rest>0) Arrays.fill(inputArray, offsetData+encoded.length, offsetData+len, (byte)0);
					}
					else if(value instanceof Long)
					{
						Long vv=(Long)value;
						if(NumberConv.findMinimalLengthLong(vv)>len) throw new WrongFormatUNFException("Value does not fit the stored field length");
						byte[] encoded=NumberConv.writeNByteOfLongToBufferM(len, vv);
						System.arraycopy(encoded, 0, inputArray, offsetData, Math.min(encoded.length, len));
						int rest=len-encoded.length;
						if(rest>0) Arrays.fill(inputArray, offsetData+encoded.length, offsetData+len, (byte)0);
					}
					else if(value instanceof Boolean)
					{
						Boolean vv=(Boolean)value;
						inputArray[offsetData]=vv?(byte)1:(byte)0;
						int rest=len-1;
						if(rest>0) Arrays.fill(inputArray, offsetData+1, offsetData+len, (byte)0);
					}			
					else if(value instanceof Date)
					{
						Date vv=(Date)value;
						// Dates are always converted as GMT epoch seconds here, whatever the
						// field's dateAsGMTEpoch setting is.
						int vv2=(int)DateUtils.getEpochFromDateWithGMTSeconds(vv);
						if(NumberConv.findMinimalLengthInt(vv2)>len) throw new WrongFormatUNFException("Value does not fit the stored field length");
						byte[] encoded=NumberConv.writeNByteOfIntToBufferM(len, vv2);
						System.arraycopy(encoded, 0, inputArray, offsetData, Math.min(encoded.length, len));
						int rest=len-encoded.length;
						if(rest>0) Arrays.fill(inputArray, offsetData+encoded.length, offsetData+len, (byte)0);
					}
					else if(value instanceof String)//unimplemented feature
					{
						throw new WrongFormatUNFException("Unimplemented feature");
					}					
					else if(value instanceof Double)//unimplemented feature
					{
						throw new WrongFormatUNFException("Unimplemented feature");
					}
					else if(value instanceof Float)//unimplemented feature
					{
						throw new WrongFormatUNFException("Unimplemented feature");
					}		
				
					// The patched bytes are still ahead of the stream position, so they are
					// skipped. ByteArrayInputStream reads from inputArray itself, so the scan
					// moves on past them.
					if(len!=dis.skip(len)) throw new EOFException("Unexpected end of stream");
					offsetData+=len;
				}
				else
				{
					if(len!=dis.skip(len)) throw new EOFException("Unexpected end of stream");
					offsetData+=len;
				}
			
				r=dis.readUnsignedByte();
				offsetData+=1;
			}
			
			//----scan object end
			nextKod=NumberConv.readNByteOfIntFromBufferFully(dis, 2);
			offsetData+=2;
		}	
		
		//update crc32/md5, stored right after the 4-byte length
		if(streamLen>=sizeLimitCrc32Md5)
		{
			// The checksum covers the body starting right after the header, at index 20 for MD5 or
			// 8 for CRC32, and is written back at index 4, after the length.
			byte[] md5new=EncDec.getEncodedMD5Byte(inputArray, 20, streamLen);
			System.arraycopy(md5new, 0, inputArray, 4, md5new.length);
		}
		else
		{
			byte[] crc32new=NumberConv.writeNByteOfIntToBufferM(4, ExdCRC.crc32(inputArray, 8, streamLen));
			System.arraycopy(crc32new, 0, inputArray, 4, crc32new.length);
		}
		
		// result holds the offset after the last matching entry; 0 means no field matched, though
		// the checksum has still been rewritten.
		return result;
	}
	
	
	
}
