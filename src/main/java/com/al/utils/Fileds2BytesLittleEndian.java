/*
 * Packs the annotated fields of an object into a byte array and unpacks them back, using
 * reflection. The constructor reads each field's order and size from Fileds2BytesOSAnnotation into
 * two parallel arrays, and every other method walks those arrays in order, so fields take
 * consecutive slots. A size of 0 means the type's natural width for numbers, and the value's
 * length for byte arrays and strings. calculateSize gives the length object2ArrayBytes will fill,
 * and arrayBytes2Object reads the same layout back. Numbers are written with their lowest-order
 * byte at the last index of their slot.
 */
package com.al.utils;

import java.lang.reflect.Field;
import java.util.Arrays;

public class Fileds2BytesLittleEndian
{
   /**
    * Encodes as US-ASCII, where any character outside that range becomes the charset's replacement
    * byte '?'.
    */
   static public byte[] getASCIIByteFromString(String input) throws Exception
   {
      return input.getBytes("US-ASCII");
   }
   /**
    * Decodes as US-ASCII, where any byte above 127 becomes the Unicode replacement character.
    */
   static public String getASCIIStringFromByte(byte[] bytes) throws Exception
   {
      return new String(bytes, "US-ASCII");
   }

   /**
    * The class whose declared fields changeSizeFiels scans again to find a field by name.
    */
   Class       clazz         = null;
   /**
    * Annotated fields indexed by their order minus one, so index 0 holds the field with order 1.
    */
   Field[]     fieldsInOrder = null;   //po kolejnosci
   /**
    * Slot size in bytes for the field at the same index; 0 selects the per-type default that each
    * method picks.
    */
   int[]       fieldSizes    = null;

   /**
    * Only fields declared directly in the given class are read, not inherited ones. Orders must
    * run from 1 to n without gaps or repeats. An order below 1, or above the number of declared
    * fields, throws ArrayIndexOutOfBoundsException, and a repeated order overwrites the earlier
    * field. With a gap, orders 1 and 3 give count 2, so the copy keeps index 1, which is null, and
    * drops the field with order 3.
    */
   public Fileds2BytesLittleEndian(Class clazz)
   {
      this.clazz         = clazz;
      Field[] fields     = this.clazz.getDeclaredFields();
      fieldsInOrder      = new Field[fields.length];
      fieldSizes         = new int[fields.length];
      int count          = 0;
      for(Field fil:fields )
      {
         if( !fil.isAnnotationPresent( Fileds2BytesOSAnnotation.class ) ) continue;
         Fileds2BytesOSAnnotation ann = fil.getAnnotation( Fileds2BytesOSAnnotation.class );
         int order                    = ann.order();
         int fieldSize                = ann.size();
         fieldsInOrder[order-1]       = fil;
         fieldSizes[order-1]          = fieldSize;
         count++;
      }
      // Cuts both arrays to the number of annotated fields, on the assumption that their orders
      // filled indexes 0 to count-1.
      fieldsInOrder = Arrays.copyOf(fieldsInOrder, count);
      fieldSizes = Arrays.copyOf(fieldSizes, count);
   }
   /**
    * Overrides the slot size of the annotated field with this name on this instance only, and
    * every later size, pack and unpack call on it uses the new size. An unknown or unannotated
    * name changes nothing.
    */
   public void changeSizeFiels(String fieldName,int newSize)
   {
      Field[] fs = clazz.getDeclaredFields();
      for(Field fil:fs )
      {
         String ff = fil.getName();
         if( fil.isAnnotationPresent( Fileds2BytesOSAnnotation.class ) )
         {
            if(ff.equals(fieldName))
            {
               Fileds2BytesOSAnnotation ann = fil.getAnnotation( Fileds2BytesOSAnnotation.class );
               int order                    = ann.order();
               fieldSizes[order-1]          = newSize;
            }
         }
      }
   }
   /**
    * Builds a fresh instance, so sizes changed with changeSizeFiels on another instance are not
    * counted here.
    */
   static public int calculateSizeKlasa(Class klasa) throws Exception
   {
      return new Fileds2BytesLittleEndian(klasa).calculateSizeKlasa();
   }
   /**
    * Sums slot sizes from the declared field types alone, without an object. Unsized byte[] and
    * String fields add 0, and long[] or any unlisted type adds nothing, so the result can be
    * smaller than calculateSize gives for a real object. Example: an unsized int, an unsized short
    * and a String of size 10 give 4 + 2 + 10 = 16.
    */
   public int calculateSizeKlasa() throws Exception
   {
      int size = 0;

      for(int v=0; v<fieldsInOrder.length; v++)
      {
         Class elem = fieldsInOrder[v].getType();
         if(elem.equals(byte.class))
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 1 : fieldSizes[v]; //domyslna wartosc to 1 bajt
            size = size + elementSize;
         }
         else if(elem.equals(short.class))
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 2 : fieldSizes[v]; //domyslna wartosc to 2 bajt
            size = size + elementSize;
         }
         else if(elem.equals(int.class))
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 4 : fieldSizes[v]; //domyslna wartosc to 4 bajty
            size = size + elementSize;
         }
         else if(elem.equals(long.class))
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 8 : fieldSizes[v]; //domyslna wartosc to 8 bajty
            size = size + elementSize;
         }
         else if(elem.equals(double.class))
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 8 : fieldSizes[v]; //domyslna wartosc to 8 bajty
            size = size + elementSize;
         }
         else if(elem.equals(float.class))
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 4 : fieldSizes[v]; //domyslna wartosc to 4 bajty
            size = size + elementSize;
         }
         else if(elem.equals(byte[].class))
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 0 : fieldSizes[v]; //domyslna wartosc to 0 bajty, ???
            size = size + elementSize;
         }
         else if(elem.equals(String.class))
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 0 : fieldSizes[v]; //domyslna wartosc to 0 bajty, ???
            size = size + elementSize;
         }
      }
      return size;
   }
   /**
    * Sums slot sizes from the object's current values, so it matches what object2ArrayBytes writes
    * for the same object. Dispatch is on the boxed runtime value, so a null String or array field
    * adds nothing. Unsized byte[] and String slots take their actual lengths, and a long[] adds
    * its slot size once per element: three unsized elements give 24.
    */
   public int calculateSize(Object object) throws Exception
   {
      int size = 0;

      for(int v=0; v<fieldsInOrder.length; v++)
      {
         Object fieldValue = fieldsInOrder[v].get(object);

         if(fieldValue instanceof Byte)
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 1 : fieldSizes[v]; //domyslna wartosc to 1 bajt
            size = size + elementSize;
         }
         else if(fieldValue instanceof Short)
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 2 : fieldSizes[v]; //domyslna wartosc to 2 bajt
            size = size + elementSize;
         }
         else if(fieldValue instanceof Integer)
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 4 : fieldSizes[v]; //domyslna wartosc to 4 bajty
            size = size + elementSize;
         }
         else if(fieldValue instanceof Long)
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 8 : fieldSizes[v]; //domyslna wartosc to 8 bajty
            size = size + elementSize;
         }
         else if(fieldValue instanceof Double)
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 8 : fieldSizes[v]; //domyslna wartosc to 8 bajty
            size = size + elementSize;
         }
         else if(fieldValue instanceof Float)
         {
            int elementSize = ( fieldSizes[v] == 0 ) ? 4 : fieldSizes[v]; //domyslna wartosc to 4 bajty
            size = size + elementSize;
         }
         else if(fieldValue instanceof long[])
         {
            final long[] temp = (long[])fieldValue;
            for(long aByte:temp)
            {
               int elementSize = ( fieldSizes[v] == 0 ) ? 8 : fieldSizes[v]; //domyslna wartosc to 8 bajty
               size = size + elementSize;
            }
         }
         else if(fieldValue instanceof byte[])
         {
            final byte[] temp = (byte[])fieldValue;
            int elementSize   = ( fieldSizes[v] == 0 ) ? temp.length : fieldSizes[v]; //domyslna wartosc to wielkosc bufora
            size              = size + elementSize;
         }
         else if(fieldValue instanceof String)
         {
            final byte[] temp = ((String)fieldValue).getBytes( "US-ASCII" );
            int elementSize   = ( fieldSizes[v] == 0 ) ? temp.length : fieldSizes[v]; //domyslna wartosc to wielkosc bufora
            size              = size + elementSize;
         }
      }

      return size;

   }

   /**
    * Writes the fields into data starting at offset and returns the bytes the slots took, so a
    * caller can advance offset by that amount for the next record. data must hold at least offset
    * plus calculateSize(object) bytes, or an ArrayIndexOutOfBoundsException stops the write
    * partway. A byte slot wider than 1, or a byte array or string shorter than its slot, leaves
    * the rest of the slot as it was in data.
    */
   public int object2ArrayBytes(Object object,byte[] data,final int offset) throws Exception
   {
      int size = 0;

      for(int v=0; v<fieldsInOrder.length; v++)
      {
         Object fieldValue = fieldsInOrder[v].get(object);

         if(fieldValue instanceof Byte)
         {
            long temp         = NumberConv.byte2unsignedLong((byte)fieldValue);
            int elementSize   = ( fieldSizes[v] == 0 ) ? 1 : fieldSizes[v]; //domyslna wartosc to 1 bajt
            // The byte goes to the last byte of the slot, where arrayBytes2Object reads it.
            data[size+offset+(elementSize-1)] = (byte) temp;
            size              = size + elementSize;
         }
         else if(fieldValue instanceof Short)
         {
            long temp       = NumberConv.short2unsignedLong((short)fieldValue);
            int elementSize = ( fieldSizes[v] == 0 ) ? 2 : fieldSizes[v]; //domyslna wartosc to 2 bajt
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               data[last - j] = (byte)((temp >> (j * 8)) & 0xff );
            }
            size              = size + elementSize;
         }
         else if(fieldValue instanceof Integer)
         {
            long temp       = NumberConv.int2unsignedLong((int)fieldValue);
            int elementSize = ( fieldSizes[v] == 0 ) ? 4 : fieldSizes[v]; //domyslna wartosc to 4 bajty
            // Example: Integer 0x01020304 in an unsized slot at offset 0 gives last = 3, and j = 0
            // to 3 writes 04, 03, 02, 01 into data[3] down to data[0], so data reads 01 02 03 04.
            // With a size of 2, only the two lowest bytes are written, as 03 04.
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               data[last - j] = (byte)((temp >> (j * 8)) & 0xff );
            }
            size              = size + elementSize;
         }
         else if(fieldValue instanceof Long)
         {
            long temp       = (long)fieldValue; //brak mozliwosci zamiany long na unsigned long!!!
            int elementSize = ( fieldSizes[v] == 0 ) ? 8 : fieldSizes[v]; //domyslna wartosc to 8 bajey
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               data[last - j] = (byte)((temp >> (j * 8)) & 0xff );
            }
            size              = size + elementSize;
         }
         else if(fieldValue instanceof Double)
         {
            // Writes the double's raw IEEE 754 bits, which arrayBytes2Object turns back with
            // longBitsToDouble.
            long temp       = Double.doubleToLongBits((double)fieldValue); //brak mozliwosci zamiany long na unsigned long!!!
            int elementSize = ( fieldSizes[v] == 0 ) ? 8 : fieldSizes[v]; //domyslna wartosc to 8 bajey
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               data[last - j] = (byte)((temp >> (j * 8)) & 0xff );
            }
            size              = size + elementSize;
         }
         else if(fieldValue instanceof Float)
         {
            // The float's raw IEEE 754 bits are widened from int to long with sign extension
            // before they are split into bytes.
            long temp       = Float.floatToIntBits((float)fieldValue); //brak mozliwosci zamiany float na unsigned float!!!
            int elementSize = ( fieldSizes[v] == 0 ) ? 4 : fieldSizes[v]; //domyslna wartosc to 4 bajty
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               data[last - j] = (byte)((temp >> (j * 8)) & 0xff );
            }
            size           = size + elementSize;
         }
         else if(fieldValue instanceof long[])
         {
            final long[] temp = (long[])fieldValue;
            // Each element takes its own slot of the field's size, one after another.
            for(long aByte:temp)
            {
               int elementSize = ( fieldSizes[v] == 0 ) ? 8 : fieldSizes[v]; //domyslna wartosc to 8 bajty
               int last        = size + offset + (elementSize -1);
               for(int j=0; j<elementSize; j++ )
               {
                  data[last - j] = (byte)((aByte >> (j * 8)) & 0xff );
               }
               size              = size + elementSize;
            }
         }
         else if(fieldValue instanceof byte[])
         {
            final byte[] temp = (byte[])fieldValue;
            int elementSize   = ( fieldSizes[v] == 0 ) ? temp.length : fieldSizes[v]; //domyslna wartosc to wielkosc bufora
            // Copies at most the slot size, so a longer array is cut off and a shorter one leaves
            // the rest of the slot unchanged. size still advances by the full slot.
            System.arraycopy(temp, 0, data, size+offset, Math.min(elementSize,temp.length)) ;
            size              = size + elementSize;
         }
         else if(fieldValue instanceof String)
         {
            final byte[] temp = ((String)fieldValue).getBytes( "US-ASCII" );
            int elementSize   = ( fieldSizes[v] == 0 ) ? temp.length : fieldSizes[v]; //domyslna wartosc to wielkosc bufora
            System.arraycopy(temp, 0, data, size+offset, Math.min(elementSize,temp.length)) ;
            size              = size + elementSize;
         }
      }
      return size;
   }

   /**
    * Fills the object's fields from data at offset, choosing each branch by declared type, and
    * returns the bytes read. Like object2ArrayBytes, it treats the byte at a slot's last index as
    * the lowest-order byte. byte[] and long[] fields are filled in place, so the object must
    * already hold arrays of the length to read, and a null array throws NullPointerException.
    */
   public int arrayBytes2Object(Object object,byte[] data,final int offset) throws Exception
   {
      int size = 0;

      for( int i=0; i<fieldsInOrder.length; i++ )
      {
         Field  field = fieldsInOrder[i];
         Class type   = field.getType();

         if(type.equals(byte.class))
         {
            int elementSize         = ( fieldSizes[i] == 0 ) ? 1 : fieldSizes[i]; //domyslna wartosc to 1 bajt
            // Only the slot's last byte is read, which is where object2ArrayBytes puts it.
            final byte temp         = data[size+offset+(elementSize-1)];
            field.setByte( object, temp );
            size                    = size + elementSize;
         }
         else if(type.equals(short.class))
         {
            short temp      = 0;
            int elementSize = ( fieldSizes[i] == 0 ) ? 2 : fieldSizes[i]; //domyslna wartosc to 2 bajt
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               // Each byte is masked with 0xff before shifting, so a negative byte does not set
               // higher bits through sign extension.
               temp =  (short)(temp | ((data[last - j] & 0xff) << (j * 8)));
            }
            field.setShort( object, temp );
            size              = size + elementSize;
         }
         else if(type.equals(int.class))
         {
            int temp        = 0;
            int elementSize = ( fieldSizes[i] == 0 ) ? 4 : fieldSizes[i]; //domyslna wartosc to 4 bajty
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               temp |=  (data[last - j] & 0xff) << (j * 8);
            }
            field.setInt( object, temp );
            size                    = size + elementSize;
         }
         else if(type.equals(long.class))
         {
            long temp       = 0;
            int elementSize = ( fieldSizes[i] == 0 ) ? 8 : fieldSizes[i]; //domyslna wartosc to 8 bajty
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               // The cast to long before shifting lets shifts of 32 and more reach the upper half,
               // because an int shift count wraps at 32.
               temp |=  ((long)(data[last - j] & 0xff)) << (j * 8);
            }
            field.setLong( object, temp );
            size                    = size + elementSize;
         }
         else if(type.equals(double.class))
         {
            long temp       = 0;
            int elementSize = ( fieldSizes[i] == 0 ) ? 8 : fieldSizes[i]; //domyslna wartosc to 8 bajty
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               temp |=  ((long)(data[last - j] & 0xff)) << (j * 8);
            }
            // Rebuilds the raw bits written by doubleToLongBits and converts them back to a
            // double.
            field.setDouble( object, Double.longBitsToDouble( temp ) );
            size                    = size + elementSize;
         }
         else if(type.equals(float.class))
         {
            int temp        = 0;
            int elementSize = ( fieldSizes[i] == 0 ) ? 4 : fieldSizes[i]; //domyslna wartosc to 4 bajty
            int last        = size + offset + (elementSize -1);
            for(int j=0; j<elementSize; j++ )
            {
               temp |=  (data[last - j] & 0xff) << (j * 8);
            }
            field.setFloat( object, Float.intBitsToFloat( temp ) );
            size                    = size + elementSize;
         }
         else if(type.equals(long[].class))
         {
            // The length of the existing array sets how many elements are read, and the array is
            // overwritten in place, not replaced.
            final long[] temp = (long[])field.get(object);
            for( int j=0; j<temp.length; j++)
            {
               int elementSize = ( fieldSizes[i] == 0 ) ? 8 : fieldSizes[i]; //domyslna wartosc to 8 bajty
               int last        = size + offset + (elementSize -1);
               // Clears the element before OR-ing the bytes in, because it still holds its old
               // value.
               temp[j] = 0;
               for(int a=0; a<elementSize; a++ )
               {
                  temp[j] |=  ((long)(data[last - a] & 0xff)) << (a * 8);
               }
               size           = size + elementSize;
            }
         }
         else if(type.equals(byte[].class))
         {
            final byte[] temp        = (byte[])field.get(object);
            int elementSize         = ( fieldSizes[i] == 0 ) ? temp.length : fieldSizes[i]; //domyslna wartosc to wielkosc bufora
            // Copies at most the array's length. Bytes beyond it in a larger slot are skipped, but
            // size still counts them.
            System.arraycopy(data, size+offset, temp, 0, Math.min(elementSize,temp.length)) ;
            size                     = size + elementSize;
         }
         else if(type.equals(String.class))
         {
            // The slot size, or the current string length when no size is set, sets the buffer
            // size.
            int  length                = ( fieldSizes[i] == 0 ) ? ((String)field.get(object)).length() : fieldSizes[i];
            // For an unsized string, length and elementSize both equal the current string's
            // character count, so the current value must be non-null and as long as the stored
            // text.
            int elementSize            = ( fieldSizes[i] == 0 ) ? length : fieldSizes[i]; //domyslna wartosc to wielkosc bufora
            final byte[] temp          = new byte[length];
            System.arraycopy(data, size+offset, temp, 0, Math.min(elementSize,length)) ;
            // Zero bytes in the slot stay in the string as NUL characters, since nothing trims
            // them.
            field.set( object,new String(temp,"US-ASCII") );    //@todo sprawdzic encoding
            size                       = size + elementSize;
         }
      }
      // Total bytes consumed, equal to what object2ArrayBytes returns for the same sizes and array
      // lengths.
      return size;
   }
}
