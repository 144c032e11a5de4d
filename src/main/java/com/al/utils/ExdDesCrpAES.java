/*
 * Encrypts and decrypts bytes with AES/ECB/PKCS5Padding, using a key taken from a password's MD5
 * digest. init must run first to build the key and Cipher kept in the two fields; encrypt and
 * decrypt then set the cipher mode on every call. Each static helper makes a new instance and
 * wraps the cipher bytes as Base64 or hex through EncDec, so output from one helper is read back
 * by its counterpart given the same key string.
 */
package com.al.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ExdDesCrpAES {


	Cipher pbeCipher=null;
	SecretKey pbeKey=null;
	
	public void init(String password) throws CryptoException{
		try {
			  // The 16-byte MD5 digest of the password's UTF-8 bytes is used directly as a 128-bit
			  // AES key, so equal passwords give equal keys.
			  byte[] raw = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));       
			  pbeKey = new SecretKeySpec(raw, "AES");
			  pbeCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		}catch (Exception ex) { 
				throw new CryptoException(ex);
		}
	}
	/**
	 * Sets the mode of the shared cipher for callers that use it through getPbeCipher. encrypt and
	 * decrypt do not rely on this step, since they set the mode again themselves.
	 */
	public void initEncrypt() throws CryptoException{
		try {
				pbeCipher.init( Cipher.ENCRYPT_MODE, pbeKey);
		}catch (Exception ex) { 
			throw new CryptoException(ex);
		}
	}
	public void initDecrypt() throws CryptoException{
		try {
				pbeCipher.init( Cipher.DECRYPT_MODE, pbeKey);
		}catch (Exception ex) { 
			throw new CryptoException(ex);
		}
	}
	
    /**
     * Before init, pbeCipher is null, and the resulting exception is rethrown as CryptoException
     * like any cipher error. Padding rounds the output up to the next multiple of 16, so 5 bytes
     * become 16 and 16 bytes become 32.
     */
    public byte[] encrypt(byte[] source) throws CryptoException {
		try {
			   pbeCipher.init( Cipher.ENCRYPT_MODE, pbeKey);
			  return pbeCipher.doFinal(source);
		}catch (Exception ex) { 
			throw new CryptoException(ex);
		}
    }
    public byte[] decrypt(byte[] source) throws CryptoException {
		try {
			pbeCipher.init( Cipher.DECRYPT_MODE, pbeKey);
			  return pbeCipher.doFinal(source);
		}catch (Exception ex) { 
			throw new CryptoException(ex);
		}
    }

	public Cipher getPbeCipher() {
		return pbeCipher;
	}
	
	
	
    //// own ciphers
        public static String szyfruj(String in,String key) throws CryptoException {
        	try{
        		ExdDesCrpAES sz= new ExdDesCrpAES();
        		sz.init(key);
        		return EncDec.mimeEncode(sz.encrypt(in.getBytes("UTF-8")));
        	}catch(UnsupportedEncodingException ex){
        		throw new CryptoException(ex);
        	}
        }
        
        public static String deszyfruj(String in,String key) throws CryptoException {
        	try{
        		ExdDesCrpAES sz= new ExdDesCrpAES();
        		sz.init(key);
        		// The IOException catch also covers the String constructor's
        		// UnsupportedEncodingException. A padding failure from doFinal reaches this method
        		// already wrapped as CryptoException by decrypt.
        		return new String(sz.decrypt(EncDec.mimeDecode(in)),"UTF-8");
        	}catch (IOException ex) { 
				throw new CryptoException(ex);
			}
        }
        public static byte[] szyfruj(byte[] in,String key) throws CryptoException {
        		ExdDesCrpAES sz= new ExdDesCrpAES();
        		sz.init(key);
        		return sz.encrypt(in);
        }
        
        public static byte[] deszyfruj(byte[] in,String key) throws CryptoException {
    		ExdDesCrpAES sz= new ExdDesCrpAES();
    		sz.init(key);
    		return sz.decrypt(in);
        }

        public static String szyfrujHex2(byte[] in,String key) throws CryptoException {

    		ExdDesCrpAES sz= new ExdDesCrpAES();
    		sz.init(key);
    		return EncDec.bytesToHexString(sz.encrypt(in));
        }
        
        public static byte[] deszyfrujHex2(String in,String key) throws CryptoException {
    		ExdDesCrpAES sz= new ExdDesCrpAES();
    		sz.init(key);
    		return sz.decrypt(EncDec.hexStringToBytes(in));
        }
        
        public static String szyfrujHex(String in,String key) throws CryptoException {
        	try{
        		ExdDesCrpAES sz= new ExdDesCrpAES();
        		sz.init(key);
        		return EncDec.bytesToHexString(sz.encrypt(in.getBytes("UTF-8")));
        	}catch(UnsupportedEncodingException ex){
        		throw new CryptoException(ex);
        	}
        }
        
        /**
         * Only the encoding exception is caught here, so a NumberFormatException from
         * hexStringToBytes on non-hex input passes through unwrapped.
         */
        public static String deszyfrujHex(String in,String key) throws CryptoException {
        	try{
        		ExdDesCrpAES sz= new ExdDesCrpAES();
        		sz.init(key);
        		return new String(sz.decrypt(EncDec.hexStringToBytes(in)),"UTF-8");
        	}catch(UnsupportedEncodingException ex){
        		throw new CryptoException(ex);
        	}
        }
}
