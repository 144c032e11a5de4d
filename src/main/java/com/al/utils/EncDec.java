/*
 * Converts between bytes and text, both as Base64 through BASE64Encoder and BASE64Decoder and as
 * uppercase hex, and computes MD5 digests. The digest helpers take a string's UTF-8 bytes or raw
 * bytes and hash them with getEncodedMD5Byte. They pass the 16-byte result to mimeEncode or
 * bytesToHexString, so the same digest can be shown either way. Encoding and MessageDigest
 * failures are rethrown as CryptoException.
 */
package com.al.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;

public class EncDec {
	
    /*
    * Encode byte[] in to BASE64 string
    */
        public static String mimeEncode(byte[] source) {
                BASE64Encoder bcb = new BASE64Encoder();
                return bcb.encode(source);
        }

        /*
        * Decode BASE64 string in to byte[]
        */
        public static byte[] mimeDecode(String source) throws IOException {
                BASE64Decoder bcb = new BASE64Decoder();
                return bcb.decodeBuffer(source);
        }  
        
        public static final char[] hexChars = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        /** 
         * creates printable hex representation of byte array 
         * 
         * @param b byte array 
         * @return printable hex string 
         */ 
        public static String bytesToHexString(byte[] b) { 
                StringBuilder hex = new StringBuilder(b.length*2); 
                for (byte element : b) { // process array contents in for( loop 
                        // Masking with 0xff turns the signed byte into 0..255 before it is split;
                        // for example byte -89 becomes 167, and 167/16 = 10 gives 'A' while 167%16
                        // = 7 gives '7', so "A7". The output is uppercase and twice the input
                        // length.
                        int msb = (element & 0xff)/16; // high-order nibble 
                        int lsb = (element & 0xff)%16; // low-order nibble 
                        hex.append(hexChars[msb]).append(hexChars[lsb]); 
                } 
                return hex.toString(); 
        } 

        
        /** 
         * converts hex string to array of bytes 
         * 
         * @param hexStr hex string of form 'FF' or 'ff' 
         * @return array of bytes of form 0xff 
         */ 
        public static byte[] hexStringToBytes(String hexStr) {
			    // Convert that string to byte array
			    byte bArray[] = new byte[hexStr.length()/2];
			    // Each pair of characters makes one byte. An odd trailing character is left out
			    // because length/2 rounds down, and a non-hex character makes Byte.parseByte throw
			    // NumberFormatException.
			    for (int i=0; i<(hexStr.length()/2); i++)
			    {
			        byte firstNibble = Byte.parseByte(hexStr.substring(2*i, 2*i+1),16); //[x,y)
			        byte secondNibble = Byte.parseByte(hexStr.substring(2*i+1,2*i+2),16);
			        // For "a7", nibbles 10 and 7 give (10<<4)|7 = 167, which the cast stores as
			        // byte -89; lowercase and uppercase digits parse alike.
			        int finalByte = (secondNibble) | ((int) firstNibble << 4 ); //bit-operations only with numbers, not bytes.
			        bArray[i] = (byte) finalByte;
			    }
			    return bArray;
        } 
        
    	public static String getMD5FromClearString(String clrstr) throws CryptoException {
    		try{
    			return EncDec.mimeEncode(EncDec.getEncodedMD5Byte(clrstr.getBytes("UTF-8")));
    		}catch(UnsupportedEncodingException ex){
    			throw new CryptoException(ex);
    		}
    	}
    	
    	public static String getMD5FromClearString(byte[] in) throws CryptoException {
			return EncDec.mimeEncode(EncDec.getEncodedMD5Byte(in));
    	}

    	public static String getMD5FromClearStringHex(String clrstr) throws CryptoException {
    		try{
    			return EncDec.bytesToHexString(EncDec.getEncodedMD5Byte(clrstr.getBytes("UTF-8")));
    		}catch(UnsupportedEncodingException ex){
    			throw new CryptoException(ex);
    		}
    	}

    	public static String getMD5FromClearStringHex(byte[] in) throws CryptoException {
    		return EncDec.bytesToHexString(EncDec.getEncodedMD5Byte(in));
    	}
    	
    	/**
    	 * Returns the 16-byte MD5 digest of the whole array. A new MessageDigest is obtained on
    	 * each call, and any exception is wrapped in CryptoException.
    	 */
    	public static byte[] getEncodedMD5Byte(byte[] in) throws CryptoException {
    		 try {
    			 MessageDigest md=null;
    				 md = MessageDigest.getInstance("MD5");
    				 md.update(in);
    				 return md.digest();
    			}catch (Exception ex) { 
    				throw new CryptoException(ex);
    			}
    	}
    	
    	public static byte[] getEncodedMD5Byte(byte[] in, int offset, int len) throws CryptoException {
    		try {
    			MessageDigest md=null;
    				md = MessageDigest.getInstance("MD5");
    				md.update(in,offset,len);
    				return md.digest();
    			}catch (Exception ex) { 
    				throw new CryptoException(ex);
    			}
    	}
    	
    	/**
    	 * Hashes only in[offset, offset+len) and compares the result with md5 through
    	 * Arrays.equals, so a null or wrong-length md5 yields false rather than an error.
    	 */
    	public static boolean testEncodedMD5Byte(byte[] md5, byte[] in, int offset, int len) throws CryptoException {
    		try {
    			MessageDigest md=null;
    				md = MessageDigest.getInstance("MD5");
    				md.update(in,offset,len);
    				return Arrays.equals(md.digest(),md5);
    		}catch (Exception ex) { 
    			throw new CryptoException(ex);
    		}
    	}
}
