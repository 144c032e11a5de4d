/*
 * Converts loosely typed values (numbers, booleans, dates, byte arrays and text) into a requested
 * Java type, and copies field values by reflection between objects or into maps. Each getter tests
 * the input's runtime type in a fixed instanceof order and applies the first matching conversion.
 * Parse errors are swallowed, and the getter then returns zero, false or null. convertTo chooses a
 * getter from a target Class, and the map and mapHashMap methods pass every source field value
 * through convertTo before storing it. An instance caches a target class and the source class's
 * declared fields so repeated mappings reuse that field list.
 */
package com.al.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;

/**
 * Static methods need no instance; an instance is needed only for map2 and mapHashMap2, which rely
 * on the classes and fields stored by the constructor.
 */
public class TypeConv {

	/**
	 * Returns a primitive int, with 0 for null, unparseable text or an unmatched type. The first
	 * matching instanceof test decides the conversion. Date values are cast from their long
	 * millisecond count to int, which keeps only the low 32 bits; e.g. 4294967297 ms becomes 1.
	 */
	public static int getInteger(Object value){
		int iv=0;
		// Boxed numbers go through intValue, which truncates fractions toward zero and wraps large
		// longs; e.g. 3.9 gives 3.
		if(value instanceof Number)
			iv=((Number)value).intValue();
		else if(value instanceof Boolean)
			iv=((Boolean)value)?1:0;
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).byteValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).byteValue();
		else if(value instanceof Date)
			iv=(int)((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=(int)((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=(int)((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=(int)((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			// At most the first 4 bytes are read from offset 0, so bytes beyond the fourth never
			// affect the result.
			byte[] bvalue=(byte[])value;
			iv=(int)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
		}
    else if(value instanceof Byte[]){
      // Byte[] is unboxed into a new byte[] so the same NumberConv reader can be used; null
      // elements are read as 0.
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(int)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
    }
		else if(value instanceof String)
			try{
				// Text must be a plain optionally signed decimal integer; "4.2" or " 42" with a
				// space throw NumberFormatException, which is ignored, so 0 is returned.
				iv=Integer.parseInt((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				// Any other non-null object is parsed from its toString text, with the same silent
				// fallback to 0.
				iv=Integer.parseInt(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Boxed form of getInteger: null input, unparseable text and unmatched types give null instead
	 * of 0, so a caller can tell a missing value from a real zero.
	 */
	public static Integer getInteger2(Object value){
		// Stays null unless one of the branches assigns it.
		Integer iv=null;
		// Branch order matches getInteger, so each input type reaches the same kind of conversion.
		if(value instanceof Number)
			iv=((Number)value).intValue();
		else if(value instanceof Boolean)
			iv=((Boolean)value)?1:0;
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).intValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).intValue();
		else if(value instanceof Date)
			iv=(int)((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=(int)((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=(int)((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=(int)((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Same 4-byte read from offset 0 as getInteger.
			iv=(int)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(int)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
    }
		else if(value instanceof String)
			try{
				// A failed parse leaves the result null rather than 0.
				iv=Integer.parseInt((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Integer.parseInt(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Returns a primitive long, 0 on null, unmatched types or unparseable text. Dates keep their
	 * full millisecond count here; e.g. a Date at 4294967297 ms returns 4294967297, where
	 * getInteger would return 1.
	 */
	public static long getLong(Object value){
		long iv=0L;
		// Fractional numbers are truncated by longValue; e.g. 2.7 gives 2.
		if(value instanceof Number)
			iv=((Number)value).longValue();
		else if(value instanceof Boolean)
			iv=((Boolean)value)?1:0;
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).longValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).longValue();
		else if(value instanceof Date)
			iv=((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 8 bytes are read, matching the width of a long.
			iv=NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
    }
		else if(value instanceof String)
			try{
				// Long.parseLong takes an optional sign and decimal digits only; "1e3" fails and
				// leaves 0.
				iv=Long.parseLong((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Long.parseLong(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Boxed form of getLong, returning null wherever getLong returns 0 for failure.
	 */
	public static Long getLong2(Object value){
		Long iv=null;
		// The Boolean branch uses 1L and 0L because an int result could not be boxed into the Long
		// variable.
		if(value instanceof Number)
			iv=((Number)value).longValue();
		else if(value instanceof Boolean)
			iv=((Boolean)value)?1L:0L;
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).longValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).longValue();
		else if(value instanceof Date)
			iv=((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 8 bytes are read from offset 0, as in getLong.
			iv=NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
    }
		else if(value instanceof String)
			try{
				// A failed parse leaves the result null.
				iv=Long.parseLong((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Long.parseLong(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Returns a primitive double, 0.0 on failure. Date milliseconds and decoded byte arrays are
	 * integers widened to double, so they never carry a fractional part.
	 */
	public static double getDouble(Object value){
		// The long literal is widened to 0.0.
		double iv=0L;
		if(value instanceof Number)
			iv=((Number)value).doubleValue();
		else if(value instanceof Boolean)
			iv=((Boolean)value)?1:0;
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).longValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).longValue();
		else if(value instanceof Date)
			iv=((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// The bytes are decoded as an integer of up to 8 bytes and then widened, so the double
			// is that integer's value.
			iv=NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
    }
		else if(value instanceof String)
			try{
				// Double.parseDouble accepts forms such as "1.5", "1e3" and surrounding
				// whitespace, which the integer parsers reject.
				iv=Double.parseDouble((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Double.parseDouble(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Boxed form of getDouble returning null on failure; the 1D and 0D literals let the Boolean
	 * case box directly to Double.
	 */
	public static Double getDouble2(Object value){
		Double iv=null;
		if(value instanceof Number)
			iv=((Number)value).doubleValue();
		else if(value instanceof Boolean)
			iv=((Boolean)value)?1D:0D;
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).doubleValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).doubleValue();
		else if(value instanceof Date)
			iv=(double)((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=(double)((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=(double)((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=(double)((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// The explicit cast to double is needed because a long cannot be boxed into a Double
			// variable.
			iv=(double)NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(double)NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
    }
		else if(value instanceof String)
			try{
				// A failed parse leaves the result null.
				iv=Double.parseDouble((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Double.parseDouble(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Returns true for a nonzero numeric, date or decoded byte-array value and false otherwise,
	 * including for null.
	 */
	public static boolean getBoolean(Object value){
		boolean iv=false;
		// Numbers are tested after intValue, so 0.5 gives false, and a long of 4294967296 also
		// gives false because its low 32 bits are zero.
		if(value instanceof Number)
			iv=(((Number)value).intValue()!=0)?true:false;
		else if(value instanceof Boolean)
			iv=(Boolean)value;
		else if(value instanceof BigDecimal)
			iv=(((BigDecimal)value).longValue()!=0L)?true:false;
		else if(value instanceof BigInteger)
			iv=(((BigInteger)value).longValue()!=0L)?true:false;
		else if(value instanceof Date)
			iv=(((Date)value).getTime()!=0L)?true:false;
		else if(value instanceof java.sql.Date)
			iv=(((java.sql.Date)value).getTime()!=0L)?true:false;
		else if(value instanceof Time)
			iv=(((Time)value).getTime()!=0L)?true:false;
		else if(value instanceof Timestamp)
			iv=(((Timestamp)value).getTime()!=0L)?true:false;
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 8 bytes are decoded; the result is true only if the decoded long is nonzero.
			iv=(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8))!=0L)?true:false;
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8))!=0L)?true:false;
    }
		else if(value instanceof String)
			try{
				// Boolean.parseBoolean returns true only for "true" in any letter case and false
				// for all other text, including "1".
				iv=Boolean.parseBoolean((String)value);
				}catch(NumberFormatException ex){
                    try{
                        iv=(Integer.parseInt((String)value)!=0)?true:false;
                        }catch(NumberFormatException ex2){} 
				}
		else if(value!=null)
			try{
				// Other objects are judged by their toString text in the same way.
				iv=Boolean.parseBoolean(value.toString());
				}catch(NumberFormatException ex){
                    try{
                        iv=(Integer.parseInt(value.toString())!=0)?true:false;
                        }catch(NumberFormatException ex2){} 
                }
		return iv;
	}
	/**
	 * Boxed form of getBoolean. It returns null only for null input, because every non-null value
	 * reaches a branch that assigns true or false.
	 */
	public static Boolean getBoolean2(Object value){
		Boolean iv=null;
		if(value instanceof Number)
			iv=(((Number)value).intValue()!=0)?true:false;
		else if(value instanceof Boolean)
			iv=((Boolean)value)?true:false;
		else if(value instanceof BigDecimal)
			iv=(((BigDecimal)value).longValue()!=0L)?true:false;
		else if(value instanceof BigInteger)
			iv=(((BigInteger)value).longValue()!=0L)?true:false;
		else if(value instanceof Date)
			iv=(((Date)value).getTime()!=0L)?true:false;
		else if(value instanceof java.sql.Date)
			iv=(((java.sql.Date)value).getTime()!=0L)?true:false;
		else if(value instanceof Time)
			iv=(((Time)value).getTime()!=0L)?true:false;
		else if(value instanceof Timestamp)
			iv=(((Timestamp)value).getTime()!=0L)?true:false;
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Same 8-byte nonzero test as getBoolean.
			iv=(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8))!=0L)?true:false;
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8))!=0L)?true:false;
    }
		else if(value instanceof String)
			try{
				// Only text equal to "true", ignoring case, yields true.
				iv=Boolean.parseBoolean((String)value);
				}catch(NumberFormatException ex){
                    try{
                        iv=(Integer.parseInt((String)value)!=0)?true:false;
                        }catch(NumberFormatException ex2){} 
				}
		else if(value!=null)
			try{
				iv=Boolean.parseBoolean(value.toString());
				}catch(NumberFormatException ex){
                    try{
                        iv=(Integer.parseInt(value.toString())!=0)?true:false;
                        }catch(NumberFormatException ex2){} 
                }
		return iv;
	}
	/**
	 * Returns a primitive float, 0 on failure. Date milliseconds and decoded byte arrays are
	 * widened to float, which holds about 7 significant digits, so large values are rounded; e.g.
	 * 16777217 becomes 16777216.
	 */
	public static float getFloat(Object value){
		float iv=0L;
		if(value instanceof Number)
			iv=((Number)value).floatValue();
		else if(value instanceof Boolean)
			iv=((Boolean)value)?1:0;
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).floatValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).floatValue();
		else if(value instanceof Date)
			iv=((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// The decoded long is widened to float, with the rounding described above.
			iv=NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
    }
		else if(value instanceof String)
			try{
				// Float.parseFloat accepts the same syntax as Double.parseDouble, including
				// exponents and surrounding whitespace.
				iv=Float.parseFloat((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Float.parseFloat(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Boxed form of getFloat returning null on failure; explicit float casts let long values box
	 * into Float.
	 */
	public static Float getFloat2(Object value){
		Float iv=null;
		if(value instanceof Number)
			iv=((Number)value).floatValue();
		else if(value instanceof Boolean)
			iv=((Boolean)value)?1F:0F;
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).floatValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).floatValue();
		else if(value instanceof Date)
			iv=(float)((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=(float)((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=(float)((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=(float)((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Casting to float first is required because a long cannot be boxed into a Float
			// variable.
			iv=(float)NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(float)NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8));
    }
		else if(value instanceof String)
			try{
				// A failed parse leaves the result null.
				iv=Float.parseFloat((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Float.parseFloat(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Returns a primitive short, 0 on failure. Numbers pass through shortValue, which keeps the
	 * low 16 bits; e.g. 70000 becomes 4464.
	 */
	public static short getShort(Object value){
		short iv=0;
		if(value instanceof Number)
			iv=((Number)value).shortValue();
		else if(value instanceof Boolean)
			iv=(short)(((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).byteValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).byteValue();
		else if(value instanceof Date)
			iv=(short)(int)((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=(short)(int)((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=(short)(int)((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=(short)(int)((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 4 bytes are decoded as an int, and the cast then keeps its low 16 bits.
			iv=(short)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(short)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
    }
		else if(value instanceof String)
			try{
				// Short.parseShort accepts only -32768 to 32767; "70000" is out of range and
				// yields 0, whereas a Number 70000 wraps to 4464.
				iv=Short.parseShort((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Short.parseShort(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Boxed form of getShort returning null on failure.
	 */
	public static Short getShort2(Object value){
		Short iv=null;
		if(value instanceof Number)
			iv=((Number)value).shortValue();
		else if(value instanceof Boolean)
			iv=(short)(((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).shortValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).shortValue();
		else if(value instanceof Date)
			iv=(short)(int)((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=(short)(int)((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=(short)(int)((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=(short)(int)((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Same 4-byte read with the same 16-bit narrowing as getShort.
			iv=(short)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(short)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
    }
		else if(value instanceof String)
			try{
				// Out-of-range text such as "70000" fails to parse and yields null.
				iv=Short.parseShort((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Short.parseShort(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Returns a primitive byte, keeping only the low 8 bits of numeric and date values; e.g. 300
	 * becomes 44 and 200 becomes -56.
	 */
	public static byte getByte(Object value){
		byte iv=0;
		if(value instanceof Number)
			iv=((Number)value).byteValue();
		else if(value instanceof Boolean)
			iv=(byte)(((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).byteValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).byteValue();
		else if(value instanceof Date)
			iv=(byte)(int)((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=(byte)(int)((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=(byte)(int)((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=(byte)(int)((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 4 bytes are decoded as an int, and the cast then keeps only its low 8 bits.
			iv=(byte)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(byte)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
    }
		else if(value instanceof String)
			try{
				// Byte.parseByte accepts only -128 to 127; "200" is out of range and yields 0.
				iv=Byte.parseByte((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Byte.parseByte(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Boxed form of getByte returning null on failure.
	 */
	public static Byte getByte2(Object value){
		Byte iv=null;
		if(value instanceof Number)
			iv=((Number)value).byteValue();
		else if(value instanceof Boolean)
			iv=(byte)(((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).byteValue();
		else if(value instanceof BigInteger)
			iv=((BigInteger)value).byteValue();
		else if(value instanceof Date)
			iv=(byte)(int)((Date)value).getTime();
		else if(value instanceof java.sql.Date)
			iv=(byte)(int)((java.sql.Date)value).getTime();
		else if(value instanceof Time)
			iv=(byte)(int)((Time)value).getTime();
		else if(value instanceof Timestamp)
			iv=(byte)(int)((Timestamp)value).getTime();
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			iv=(byte)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=(byte)NumberConv.readNByteOfIntFromBuffer(bvalue,0,Math.min(bvalue.length, 4));
    }
		else if(value instanceof String)
			try{
				// Out-of-range text such as "200" yields null.
				iv=Byte.parseByte((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=Byte.parseByte(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Encodes a value as bytes. Numeric, boolean and date values are turned into a long and
	 * written with the byte count given by NumberConv.findMinimalLengthLong. Byte arrays pass
	 * through, and text is decoded by EncDec.hexStringToBytes. Null input gives null.
	 */
	public static byte[] getBytes(Object value){
		byte[] iv=null;
		// Numbers go through longValue first, so a Double such as 2.9 is encoded as 2.
		if(value instanceof Number)
			iv=NumberConv.writeNByteOfLongToBufferM(NumberConv.findMinimalLengthLong(((Number)value).longValue()), ((Number)value).longValue());
		else if(value instanceof Boolean)
			iv=NumberConv.writeNByteOfLongToBufferM(NumberConv.findMinimalLengthLong(((Boolean)value)?1:0), ((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			iv=NumberConv.writeNByteOfLongToBufferM(NumberConv.findMinimalLengthLong(((BigDecimal)value).longValue()), ((BigDecimal)value).longValue());
		else if(value instanceof BigInteger)
			iv=NumberConv.writeNByteOfLongToBufferM(NumberConv.findMinimalLengthLong(((BigInteger)value).longValue()), ((BigInteger)value).longValue());
		else if(value instanceof Date)
			iv=NumberConv.writeNByteOfLongToBufferM(NumberConv.findMinimalLengthLong(((Date)value).getTime()), ((Date)value).getTime());
		else if(value instanceof java.sql.Date)
			iv=NumberConv.writeNByteOfLongToBufferM(NumberConv.findMinimalLengthLong(((java.sql.Date)value).getTime()), ((java.sql.Date)value).getTime());
		else if(value instanceof Time)
			iv=NumberConv.writeNByteOfLongToBufferM(NumberConv.findMinimalLengthLong(((Time)value).getTime()), ((Time)value).getTime());
		else if(value instanceof Timestamp)
			iv=NumberConv.writeNByteOfLongToBufferM(NumberConv.findMinimalLengthLong(((Timestamp)value).getTime()), ((Timestamp)value).getTime());
		else if(value instanceof byte[]){
			// The caller's array is returned itself, not a copy, so changes to the result also
			// change the input.
			iv=(byte[])value;
		}
    else if(value instanceof Byte[]){
      // Byte[] input is unboxed into a new array, with null elements written as 0.
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=bvalue;
    }
		else if(value instanceof String)
			try{
				// Text is handed to EncDec as hex; only NumberFormatException is caught here, and
				// that case leaves the result null.
				iv=EncDec.hexStringToBytes((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=EncDec.hexStringToBytes(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Boxes the result of getBytes element by element, so it follows the same rules and returns
	 * null exactly when getBytes does.
	 */
	public static Byte[] getBytes2(Object value){
		byte[] div=getBytes(value);
		if(div!=null){
			Byte[] iv=new Byte[div.length];
			for(int i=0;i<div.length;i++){
				// Each byte is autoboxed into its Byte element.
				iv[i]=div[i];
			}
			return iv;
		}
		return null;
	}
	/**
	 * Formats date-like values as Timestamp text, byte arrays as hex through EncDec, and any other
	 * non-null value by toString; null stays null. Every date-like type, including Time, is
	 * printed with both date and time in Timestamp's yyyy-mm-dd hh:mm:ss.fffffffff form.
	 */
	public static String getString(Object value){
		String dv=null;
		if(value instanceof Date){
			// Timestamp.toString uses the JVM's default time zone and drops trailing zeros of the
			// fraction, so a value at a whole second ends in ".0".
			dv=new Timestamp(((Date)value).getTime()).toString();
		}else if(value instanceof java.sql.Date){
			java.sql.Date t=(java.sql.Date)value;
			dv=new Timestamp(t.getTime()).toString();
		}else if(value instanceof Timestamp){
			Timestamp t=(Timestamp)value;
			dv=new Timestamp(t.getTime()).toString();
		}else if(value instanceof Time){
			Time t=(Time)value;
			dv=new Timestamp(t.getTime()).toString();
		}else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Byte arrays are rendered as hex text by EncDec.
			dv=EncDec.bytesToHexString(bvalue);
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      // Byte[] is unboxed first, with null elements written as 0, and then rendered as hex.
      dv=EncDec.bytesToHexString(bvalue);
    }
		else if(value instanceof String)
			dv=value.toString();
		else if(value!=null)
			dv=value.toString();
		return dv;
	}
	/**
	 * Converts to BigDecimal with a per-type path. Float and Double go through their toString
	 * text, so 0.1 gives exactly 0.1 rather than the long binary expansion new BigDecimal(double)
	 * produces. Other Number types fall back to doubleValue. Returns null for null input or text
	 * that is not a valid decimal.
	 */
	public static BigDecimal getBigDecimal(Object value){
		BigDecimal iv=null;
		// Byte, Short, Integer and Long unbox into the exact int or long constructors, giving
		// scale 0.
		if(value instanceof Byte)
			iv=new BigDecimal((Byte)value);
		else if(value instanceof Short)
			iv=new BigDecimal((Short)value);
		else if(value instanceof Float)
			iv=new BigDecimal(value.toString());
		else if(value instanceof Double)
			iv=new BigDecimal(value.toString());
		else if(value instanceof Integer)
			iv=new BigDecimal((Integer)value);
		else if(value instanceof Long)
			iv=new BigDecimal((Long)value);
		else if(value instanceof BigDecimal)
			iv=new BigDecimal(value.toString());
		else if(value instanceof BigInteger)
			iv=new BigDecimal(value.toString());
		else if(value instanceof Number)
			iv=new BigDecimal(((Number)value).doubleValue());
		else if(value instanceof Date){
			// Date-like values become their millisecond count with scale 0.
			iv=new BigDecimal(((Date)value).getTime());
		}else if(value instanceof java.sql.Date){
			java.sql.Date t=(java.sql.Date)value;
			iv=new BigDecimal(t.getTime());
		}else if(value instanceof Time){
			Time t=(Time)value;
			iv=new BigDecimal(t.getTime());
		}else if(value instanceof Timestamp){
			Timestamp t=(Timestamp)value;
			iv=new BigDecimal(t.getTime());
		}else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// The decoded byte-array value is an integer with scale 0.
			iv=new BigDecimal(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=new BigDecimal(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
    }
		else if(value instanceof String)
			try{
				// The String constructor accepts forms such as "-1.25" and "1E+3"; invalid text
				// throws NumberFormatException, which is ignored, and null is returned.
				iv=new BigDecimal((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=new BigDecimal(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Converts to BigInteger. Float, Double and BigDecimal are truncated toward zero by
	 * toBigInteger; e.g. -2.7 gives -2. Integral boxed types and dates are converted through their
	 * decimal text, which keeps every digit.
	 */
	public static BigInteger getBigInteger(Object value){
		BigInteger iv=null;
		if(value instanceof Byte)
			iv=new BigInteger((((Byte)value)+""));
		else if(value instanceof Short)
			iv=new BigInteger(((Short)value)+"");
		else if(value instanceof Float)
			iv=new BigDecimal(value.toString()).toBigInteger();
		else if(value instanceof Double)
			iv=new BigDecimal(value.toString()).toBigInteger();
		else if(value instanceof Integer)
			iv=new BigInteger(((Integer)value)+"");
		else if(value instanceof Long)
			iv=new BigInteger(((Long)value)+"");
		else if(value instanceof BigDecimal)
			iv=((BigDecimal)value).toBigInteger();
		else if(value instanceof BigInteger)
			iv=new BigInteger(value.toString());
		else if(value instanceof Number)
			iv=new BigInteger(((Number)value).toString());
		else if(value instanceof Date){
			// Appending "" to the boxed Long yields the decimal text of the milliseconds for the
			// String constructor.
			iv=new BigInteger(Long.valueOf(((Date)value).getTime())+"");
		}else if(value instanceof java.sql.Date){
			java.sql.Date t=(java.sql.Date)value;
			iv=new BigInteger(Long.valueOf(t.getTime())+"");
		}else if(value instanceof Time){
			Time t=(Time)value;
			iv=new BigInteger(Long.valueOf(t.getTime())+"");
		}else if(value instanceof Timestamp){
			Timestamp t=(Timestamp)value;
			iv=new BigInteger(Long.valueOf(t.getTime())+"");
		}else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 8 bytes are decoded into a long and then passed as decimal text.
			iv=new BigInteger(Long.valueOf(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)))+"");
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      iv=new BigInteger(Long.valueOf(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)))+"");
    }
		else if(value instanceof String)
			try{
				// BigInteger's String constructor takes an optional sign and decimal digits; text
				// with a decimal point such as "1.5" fails and yields null.
				iv=new BigInteger((String)value);
				}catch(NumberFormatException ex){}
		else if(value!=null)
			try{
				iv=new BigInteger(value.toString());
				}catch(NumberFormatException ex){}
		return iv;
	}
	/**
	 * Text must be in Timestamp format such as "2001-02-03 04:05:06"; other text makes
	 * Timestamp.valueOf throw IllegalArgumentException, which is caught below so null is
	 * returned.
	 */
	public static Date getDate(Object value){
		// Starts as null, which is returned for null input or for text that Timestamp.valueOf
		// rejects.
		Date dv=null;
		// Numeric inputs are taken as milliseconds since the epoch; e.g. 1000 gives one second
		// after the epoch.
		if(value instanceof Number)
			dv=new Date(((Number)value).longValue());
		else if(value instanceof Boolean)
			dv=new Date(((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			dv=new Date(((BigDecimal)value).longValue());
		else if(value instanceof BigInteger)
			dv=new Date(((BigInteger)value).longValue());
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 8 bytes are decoded into the millisecond count.
			dv=new Date(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      dv=new Date(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
    }
		else if(value instanceof Date)
			dv=new Date(((Date)value).getTime());
		else if(value instanceof java.sql.Date){
			java.sql.Date t=(java.sql.Date)value;
			// Date-like inputs are rebuilt from their milliseconds, so the result does not share
			// state with the input, and sub-millisecond nanoseconds of a Timestamp are dropped.
			dv=new Date(t.getTime());
		}else if(value instanceof Timestamp){
			Timestamp t=(Timestamp)value;
			dv=new Date(t.getTime());
		}else if(value instanceof Time){
			Time t=(Time)value;
			dv=new Date(t.getTime());
		}else if(value instanceof String)
			try{
				// Timestamp.valueOf needs both date and time parts; a bare date such as
				// "2001-02-03" is rejected and gives null.
				dv=new Date(Timestamp.valueOf((String)value).getTime());
				}catch(IllegalArgumentException ex){}
		else if(value!=null)
			try{
				dv=new Date(Timestamp.valueOf(value.toString()).getTime());
				}catch(IllegalArgumentException ex){}
		return(Date)dv;
	}
	/**
	 * Same sources and rules as getDate but producing java.sql.Date. The millisecond count is
	 * passed unchanged to the constructor, so any time-of-day part stays in the value.
	 */
	public static java.sql.Date getSqlDate(Object value){
		java.sql.Date dv=null;
		if(value instanceof Number)
			dv=new java.sql.Date(((Number)value).longValue());
		else if(value instanceof Boolean)
			dv=new java.sql.Date(((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			dv=new java.sql.Date(((BigDecimal)value).longValue());
		else if(value instanceof BigInteger)
			dv=new java.sql.Date(((BigInteger)value).longValue());
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 8 bytes are decoded into the millisecond count.
			dv=new java.sql.Date(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      dv=new java.sql.Date(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
    }
		else if(value instanceof Date)
			dv=new java.sql.Date(((Date)value).getTime());
		else if(value instanceof java.sql.Date){
			java.sql.Date t=(java.sql.Date)value;
			dv=new java.sql.Date(t.getTime());
		}else if(value instanceof Timestamp){
			Timestamp t=(Timestamp)value;
			dv=new java.sql.Date(t.getTime());
		}else if(value instanceof Time){
			Time t=(Time)value;
			dv=new java.sql.Date(t.getTime());
		}else if(value instanceof String)
			try{
				// Text is parsed as a full timestamp, not as a date alone, so "2001-02-03" by
				// itself fails and gives null.
				dv=new java.sql.Date(Timestamp.valueOf((String)value).getTime());
				}catch(IllegalArgumentException ex){}
		else if(value!=null)
			try{
				dv=new java.sql.Date(Timestamp.valueOf(value.toString()).getTime());
				}catch(IllegalArgumentException ex){}
		return dv;
	}
	/**
	 * Builds a java.sql.Time from the same millisecond sources as getDate. The date part stays
	 * inside the value even though Time.toString shows only hh:mm:ss.
	 */
	public static Time getSqlTime(Object value){
		Time dv=null;
		if(value instanceof Number)
			dv=new Time(((Number)value).longValue());
		else if(value instanceof Boolean)
			dv=new Time(((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			dv=new Time(((BigDecimal)value).longValue());
		else if(value instanceof BigInteger)
			dv=new Time(((BigInteger)value).longValue());
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			// Up to 8 bytes are decoded into the millisecond count.
			dv=new Time(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      dv=new Time(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
    }
		else if(value instanceof Date)
			dv=new Time(((Date)value).getTime());
		else if(value instanceof java.sql.Date){
			java.sql.Date t=(java.sql.Date)value;
			dv=new Time(t.getTime());
		}else if(value instanceof Timestamp){
			Timestamp t=(Timestamp)value;
			dv=new Time(t.getTime());
		}else if(value instanceof Time){
			Time t=(Time)value;
			dv=new Time(t.getTime());
		}else if(value instanceof String)
			try{
				// Text needs a full timestamp such as "2001-02-03 04:05:06"; a bare time such as
				// "04:05:06" is rejected and gives null.
				dv=new Time(Timestamp.valueOf((String)value).getTime());
				}catch(IllegalArgumentException ex){}
		else if(value!=null)
			try{
				dv=new Time(Timestamp.valueOf(value.toString()).getTime());
				}catch(IllegalArgumentException ex){}
		return dv;
	}
	/**
	 * Builds a Timestamp. For text it returns Timestamp.valueOf's result directly, so fractional
	 * seconds down to nanoseconds are kept, while the other date getters lose them by going
	 * through getTime.
	 */
	public static Timestamp getSqlTimestamp(Object value){
		Timestamp dv=null;
		// Non-text inputs are reduced to whole milliseconds first, so any nanoseconds below a
		// millisecond in a Timestamp input are lost.
		if(value instanceof Number)
			dv=new Timestamp(((Number)value).longValue());
		else if(value instanceof Boolean)
			dv=new Timestamp(((Boolean)value)?1:0);
		else if(value instanceof BigDecimal)
			dv=new Timestamp(((BigDecimal)value).longValue());
		else if(value instanceof BigInteger)
			dv=new Timestamp(((BigInteger)value).longValue());
		else if(value instanceof byte[]){
			byte[] bvalue=(byte[])value;
			dv=new Timestamp(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
		}
    else if(value instanceof Byte[]){
      Byte[] bvalue2=(Byte[])value;
      byte[] bvalue=new byte[bvalue2.length];
      for(int i=0;i<bvalue2.length;i++)
        bvalue[i]=(bvalue2[i]==null)?(byte)0x00:bvalue2[i].byteValue();
      dv=new Timestamp(NumberConv.readNByteOfLongFromBuffer(bvalue,0,Math.min(bvalue.length, 8)));
    }
		else if(value instanceof Date)
			dv=new Timestamp(((Date)value).getTime());
		else if(value instanceof java.sql.Date){
			java.sql.Date t=(java.sql.Date)value;
			dv=new Timestamp(t.getTime());
		}else if(value instanceof Timestamp){
			Timestamp t=(Timestamp)value;
			dv=new Timestamp(t.getTime());
		}else if(value instanceof Time){
			Time t=(Time)value;
			dv=new Timestamp(t.getTime());
		}else if(value instanceof String)
			try{
				// Text must be in yyyy-mm-dd hh:mm:ss form with an optional fraction; anything
				// else gives null.
				dv=Timestamp.valueOf((String)value);
				}catch(IllegalArgumentException ex){}
		else if(value!=null)
			try{
				dv=Timestamp.valueOf(value.toString());
				}catch(IllegalArgumentException ex){}
		return dv;
	}
	/**
	 * Picks a getter from the target class: the primitive getter for int.class and similar, and
	 * the boxed getter, which may return null, for Integer.class and similar. For an unlisted
	 * class the value is returned unchanged if it is an instance of that class, and null
	 * otherwise. Primitive results come back boxed because the return type is Object.
	 */
	public static Object convertTo(Class c,Object v,DataFormater dataFormater){
		Object o=null;
		// int.class and Integer.class are different Class objects, so equals tells the primitive
		// and boxed targets apart.
		if(c.equals(int.class))
			o=TypeConv.getInteger(v);
		else if(c.equals(Integer.class))
			o=TypeConv.getInteger2(v);

		else if(c.equals(long.class))
			o=TypeConv.getLong(v);
		else if(c.equals(Long.class))
			o=TypeConv.getLong2(v);

		else if(c.equals(double.class))
			o=TypeConv.getDouble(v);
		else if(c.equals(Double.class))
			o=TypeConv.getDouble2(v);

		else if(c.equals(float.class))
			o=TypeConv.getFloat(v);
		else if(c.equals(Float.class))
			o=TypeConv.getFloat2(v);

		else if(c.equals(short.class))
			o=TypeConv.getShort(v);
		else if(c.equals(Short.class))
			o=TypeConv.getShort2(v);

		else if(c.equals(byte.class))
			o=TypeConv.getByte(v);
		else if(c.equals(Byte.class))
			o=TypeConv.getByte2(v);
		else if(c.equals(String.class)){
			// A non-null DataFormater handles all conversion to String; without one, getString's
			// formatting is used.
			if(dataFormater!=null){
				o=dataFormater.formatValueToString(v);
			}else
				o=TypeConv.getString(v);
		}else if(c.equals(boolean.class))
			o=TypeConv.getBoolean(v);
		else if(c.equals(Boolean.class))
			o=TypeConv.getBoolean2(v);

		else if(c.equals(BigDecimal.class))
			o=TypeConv.getBigDecimal(v);

		else if(c.equals(BigInteger.class))
			o=TypeConv.getBigInteger(v);
		else if(c.equals(java.util.Date.class))
			o=TypeConv.getDate(v);
		else if(c.equals(java.sql.Date.class))
			o=TypeConv.getSqlDate(v);
		else if(c.equals(java.sql.Time.class))
			o=TypeConv.getSqlTime(v);
		else if(c.equals(java.sql.Timestamp.class))
			o=TypeConv.getSqlTimestamp(v);

		else if(c.equals(byte[].class))
			o=TypeConv.getBytes(v);
		else if(c.equals(Byte[].class))
			o=TypeConv.getBytes2(v);
		else if(v!=null&&c.isAssignableFrom(v.getClass()))
			o=v;
		// For a primitive target the result is a boxed value, never null, even when conversion
		// fails, so Field.set on a primitive field does not receive null.
		return o;
	}
	// Copies field values from "from" to the public fields of "to", reading through getters when a field is not accessible.
	public static void map(Object to,Object from,Field[] fromf,DataFormater dataFormater,HashMap<String,String> mapName,HashSet<String> includeLs,HashSet<String> excludeLs){
		// The target class is taken from the object itself, so fields and setters are looked up on
		// its runtime type.
		Class fromc=from.getClass();
		Class toc=to.getClass();
		// Each field is handled inside its own try, so a missing target field or a failing
		// accessor skips only that field and the loop goes on.
		for(Field f:fromf){
			try{
				// A field is copied only if it is not excluded and, when an include set is given,
				// is listed in it; a name in both sets is excluded.
				if((excludeLs==null||!excludeLs.contains(f.getName()))&&(includeLs==null||includeLs.contains(f.getName()))){
					// Static and final source fields are never copied.
					if(!Modifier.isStatic(f.getModifiers())&&!Modifier.isFinal(f.getModifiers())){
						// getField finds only public fields, including inherited ones; when none
						// matches, NoSuchFieldException skips this field.
						Field f2=null;
						// mapName renames a source field to a target field; e.g. with an entry
						// from "id" to "key", the source field id is written to the target's
						// public field key.
						if(mapName!=null&&mapName.get(f.getName())!=null)
							f2=toc.getField(mapName.get(f.getName()));
						else
							f2=toc.getField(f.getName());
						// Static or final target fields are left untouched.
						if(!Modifier.isStatic(f2.getModifiers())&&!Modifier.isFinal(f2.getModifiers())){
							Object v=null;
							try{
								// setAccessible is never called, so reading a private field throws
								// IllegalAccessException and the value is read through a getter
								// instead.
								v=f.get(from);
							}catch(IllegalAccessException e){
                Method mm=null;
                try{
                  // Getter names are tried in this order: getX and isX with the first letter
                  // capitalised, then isx and getx with the name unchanged; getMethod finds public
                  // no-argument methods only.
                  mm=fromc.getMethod("get"+StringUtils.capitalise(f.getName()));
                }catch(NoSuchMethodException ex){
                  try{
                    mm=fromc.getMethod("is"+StringUtils.capitalise(f.getName()));
                  }catch(NoSuchMethodException ex2){
                    try{
                      mm=fromc.getMethod("is"+f.getName());
                    }catch(NoSuchMethodException ex3){
                      try{
                        mm=fromc.getMethod("get"+f.getName());
                      }catch(NoSuchMethodException ex4){}
                    }
                  }
                }
								// If no getter exists, v stays null, and null is converted and
								// written; e.g. an int target field receives 0.
								if(mm!=null){
									v=mm.invoke(from);
                }
							}
							// Conversion uses the target field's declared type, not the source
							// field's type.
							Object v2=TypeConv.convertTo(f2.getType(),v,dataFormater);
							try{
								// An inaccessible target field throws IllegalAccessException, and
								// the value is then written through a setter.
								f2.set(to,v2);
							}catch(IllegalAccessException e){
                Method mm=null;
                try{
                  // This looks up a setter taking the target field's type, so a setter with another
                  // parameter type is not found by this call and the field is left unset.
                  mm=toc.getMethod("set"+StringUtils.capitalise(f2.getName()),f2.getType());
                }catch(NoSuchMethodException ex3){
                  try{
                    mm=toc.getMethod("set"+f2.getName(),f2.getType());
                  }catch(NoSuchMethodException ex4){}
                }
								if(mm!=null){
									// An exception inside the setter arrives as
									// InvocationTargetException and is swallowed by the outer
									// catch, ending work on this field only.
									v=mm.invoke(to,v2);
                }
							}
						}
					}
				}
			}catch(SecurityException e){
			}catch(NoSuchFieldException e){
			}catch(IllegalArgumentException e){
			}catch(IllegalAccessException e){
			}catch(InvocationTargetException e){
			}
		}
	}
	/**
	 * Creates the target with toc.newInstance, which needs an accessible no-argument constructor,
	 * and copies the source's declared fields into it. Returns null when from is null or the class
	 * cannot be instantiated.
	 */
	public static Object map(Class toc,Object from,DataFormater dataFormater,HashMap<String,String> mapName,HashSet<String> includeLs,HashSet<String> excludeLs){
		Object to=null;
		if(from!=null){
			try{
				to=toc.newInstance();
				// getDeclaredFields lists only fields declared by the source's own class, so
				// inherited fields are never copied.
				Field[] fromf=from.getClass().getDeclaredFields();
				TypeConv.map(to,from,fromf,dataFormater,mapName,includeLs,excludeLs);
			}catch(InstantiationException e){
			}catch(IllegalAccessException e){
			}
		}
		return to;
	}
	/**
	 * Same as the overload above with no renaming and no include or exclude filter.
	 */
	public static Object map(Class toc,Object from,DataFormater dataFormater){
		Object to=null;
		if(from!=null){
			try{
				to=toc.newInstance();
				Field[] fromf=from.getClass().getDeclaredFields();
				TypeConv.map(to,from,fromf,dataFormater,null,null,null);
			}catch(InstantiationException e){
			}catch(IllegalAccessException e){
			}
		}
		return to;
	}
	/**
	 * Takes the source field list from the caller, so a cached array or a chosen subset can be
	 * passed. from must not be null here, because map calls from.getClass() and the resulting
	 * NullPointerException is not caught.
	 */
	public static Object map(Class toc,Object from,Field[] fromf,DataFormater dataFormater,HashMap<String,String> mapName,HashSet<String> includeLs,HashSet<String> excludeLs){
		Object to=null;
		try{
			to=toc.newInstance();
			TypeConv.map(to,from,fromf,dataFormater,mapName,includeLs,excludeLs);
		}catch(InstantiationException e){
		}catch(IllegalAccessException e){
		}
		return to;
	}
	/**
	 * Reads source fields into a new map keyed by field name instead of into an object. A value's
	 * target type comes from tocWzor's public field of the same name when tocWzor is given,
	 * otherwise from mapToC, and otherwise the raw value is stored unconverted. Filtering and
	 * getter fallback follow map.
	 */
	public static HashMap<String,Object> mapHashMap(Object from,Field[] fromf,Class tocWzor,HashMap<String,Class> mapToC,DataFormater dataFormater,HashSet<String> includeLs,HashSet<String> excludeLs){
		HashMap<String,Object> mapp=new HashMap<String,Object>();
		Class fromc=from.getClass();
		for(Field f:fromf){
			try{
				if((excludeLs==null||!excludeLs.contains(f.getName()))&&(includeLs==null||includeLs.contains(f.getName()))){
					if(!Modifier.isStatic(f.getModifiers())&&!Modifier.isFinal(f.getModifiers())){
						Field f2=null;
						// With tocWzor set, a source field with no public counterpart on it throws
						// NoSuchFieldException and is left out, and static or final counterparts
						// are skipped.
						if(tocWzor!=null){
							f2=tocWzor.getField(f.getName());
							if(Modifier.isStatic(f2.getModifiers())||Modifier.isFinal(f2.getModifiers()))
								continue;
						}
						Object v=null;
						try{
							// Private fields throw IllegalAccessException here and are read
							// through a getter instead.
							v=f.get(from);
						}catch(IllegalAccessException e){
              Method mm=null;
              try{
                mm=fromc.getMethod("get"+StringUtils.capitalise(f.getName()));
              }catch(NoSuchMethodException ex){
                try{
                  mm=fromc.getMethod("is"+StringUtils.capitalise(f.getName()));
                }catch(NoSuchMethodException ex2){
                  try{
                    mm=fromc.getMethod("is"+f.getName());
                  }catch(NoSuchMethodException ex3){
                    try{
                      mm=fromc.getMethod("get"+f.getName());
                    }catch(NoSuchMethodException ex4){}
                  }
                }
              }
							// When no getter is found the name is still stored, either with null
							// or with the converted default, such as 0 for a primitive target
							// type.
							if(mm!=null){
								v=mm.invoke(from);
              }
						}
						Class tocFC=null;
						if(mapToC!=null)
							tocFC=mapToC.get(f.getName());
						// mapToC is consulted only when tocWzor is null, because otherwise f2 is
						// always set once this point is reached.
						Object v2=(f2==null)?(tocFC==null)?v:TypeConv.convertTo(tocFC,v,dataFormater):TypeConv.convertTo(f2.getType(),v,dataFormater);
						// Keys are field names, so each name appears once; getDeclaredFields never
						// returns two fields with the same name in one class.
						mapp.put(f.getName(),v2);
					}
				}
			}catch(SecurityException e){
			}catch(IllegalArgumentException e){
			}catch(IllegalAccessException e){
			}catch(InvocationTargetException e){
			}catch(NoSuchFieldException e){
			}
		}
		return mapp;
	}
	/**
	 * Builds a name-to-type map of a class's own non-static, non-final fields, in the shape
	 * mapHashMap takes as mapToC.
	 */
	public static HashMap<String,Class> getHashMapFieldType(Class clss){
		HashMap<String,Class> mapToC=new HashMap<String,Class>();
		try{
			// Only fields declared by clss itself are listed; inherited fields are not.
			Field[] clssf=clss.getDeclaredFields();
			for(Field f:clssf){
				if(!Modifier.isStatic(f.getModifiers())&&!Modifier.isFinal(f.getModifiers())){
          // Private and protected fields are listed only when some accessor is found, trying
          // getters, then is-methods, then one-argument setters; public and package fields are
          // always listed.
          if(Modifier.isPrivate(f.getModifiers())||Modifier.isProtected(f.getModifiers())){
            Method mm=null;
            try{
              // Exact lookup order: getX and isX with the first letter capitalised, isx and getx
              // with the name unchanged, then setX and setx taking the field's type; getMethod
              // finds public methods only.
              mm=clss.getMethod("get"+StringUtils.capitalise(f.getName()));
            }catch(NoSuchMethodException ex){
              try{
                mm=clss.getMethod("is"+StringUtils.capitalise(f.getName()));
              }catch(NoSuchMethodException ex2){
                try{
                  mm=clss.getMethod("is"+f.getName());
                }catch(NoSuchMethodException ex3){
                  try{
                    mm=clss.getMethod("get"+f.getName());
                  }catch(NoSuchMethodException ex4){
                    try{
                      mm=clss.getMethod("set"+StringUtils.capitalise(f.getName()),f.getType());
                    }catch(NoSuchMethodException ex5){
                      try{
                        mm=clss.getMethod("set"+f.getName(),f.getType());
                      }catch(NoSuchMethodException ex6){}
                    }
                  }
                }
              }
            }
            if(mm!=null){
              // The declared field type is stored, whichever accessor made the field eligible.
              mapToC.put(f.getName(),f.getType());
            }
          } else
					mapToC.put(f.getName(),f.getType());
        }
			}
		}catch(SecurityException e){
		}catch(IllegalArgumentException e){
		}
		return mapToC;
	}
	/**
	 * from must be non-null, since its class supplies the declared field list.
	 */
	public static HashMap<String,Object> mapHashMap(Object from,Class tocWzor,HashMap<String,Class> mapToC,DataFormater dataFormater,HashSet<String> includeLs,HashSet<String> excludeLs){
		return TypeConv.mapHashMap(from,from.getClass().getDeclaredFields(),tocWzor,mapToC,dataFormater,includeLs,excludeLs);
	}
	/**
	 * Target class that map2 instantiates and that mapHashMap2 uses as the type pattern.
	 */
	Class toc=null;
	/**
	 * Source class whose declared fields are cached in fromf.
	 */
	Class fromc=null;
	/**
	 * Declared fields of fromc, read once in the constructor and reused for every mapping.
	 */
	Field[] fromf=null;
	/**
	 * Objects later passed to map2 must be instances of fromc; for another class Field.get throws
	 * IllegalArgumentException, which map swallows per field, leaving those target fields unset.
	 */
	public TypeConv(Class toc,Class fromc){
		this.toc=toc;
		this.fromc=fromc;
		fromf=fromc.getDeclaredFields();
	}
	/**
	 * Creates a new toc instance on each call and fills it through the cached field list; returns
	 * null if toc cannot be instantiated.
	 */
	public Object map2(Object from,DataFormater dataFormater,HashMap<String,String> mapName,HashSet<String> includeLs,HashSet<String> excludeLs){
		Object to=null;
		try{
			to=toc.newInstance();
			TypeConv.map(to,from,fromf,dataFormater,mapName,includeLs,excludeLs);
		}catch(InstantiationException e){
		}catch(IllegalAccessException e){
		}
		return to;
	}
	/**
	 * Same as the overload above with no renaming and no include or exclude filter.
	 */
	public Object map2(Object from,DataFormater dataFormater){
		Object to=null;
		try{
			to=toc.newInstance();
			TypeConv.map(to,from,fromf,dataFormater,null,null,null);
		}catch(InstantiationException e){
		}catch(IllegalAccessException e){
		}
		return to;
	}
	/**
	 * Uses toc as tocWzor, so each value's type comes from toc's public field of the same name;
	 * mapToC matters only when toc is null.
	 */
	public HashMap<String,Object> mapHashMap2(Object from,HashMap<String,Class> mapToC,DataFormater dataFormater,HashSet<String> includeLs,HashSet<String> excludeLs){
		return TypeConv.mapHashMap(from,fromf,toc,mapToC,dataFormater,includeLs,excludeLs);
	}
	/**
	 * Same as the overload above with no include or exclude filter.
	 */
	public HashMap<String,Object> mapHashMap2(Object from,HashMap<String,Class> mapToC,DataFormater dataFormater){
		return TypeConv.mapHashMap(from,fromf,toc,mapToC,dataFormater,null,null);
	}
}
