/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding. Both the 8-byte key and the
 * 8-byte IV are derived from a password and a hex-encoded salt by repeated MD5. init must run
 * first; encrypt and decrypt then re-initialize the one shared cipher in the needed mode on each
 * call. initEncrypt and initDecrypt therefore matter only to callers using getPbeCipher directly.
 * The static helpers build a fresh instance per call and convert through EncDec as mimeEncode
 * text, hex text or raw bytes.
 */
package com.al.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ExdDesCrpDES {

	
	
	Cipher pbeCipher= null;
    IvParameterSpec pbeParamSpec = null;
	
	

    SecretKey pbeKey = null;
	

    

	
	
	 public void init(String password,String salt) throws CryptoException
	 {
		
		 try
		 {
		 
           char[] passwd = password.toCharArray();

           // Each char keeps only its low 8 bits, so a character above U+00FF loses its high byte.
           byte[] pkcs5Bytes = new byte[passwd.length];
           for (int i=0; i<passwd.length; i++) {
               pkcs5Bytes[i] = (byte) (passwd[i] & 0xFF);
           }
           
           byte tmp[] = null;
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(pkcs5Bytes);
			// The salt is read as hex text and hashed after the password bytes.
			md.update(EncDec.hexStringToBytes(salt));

			tmp = md.digest();

			// digest() reset the hasher, so each pass hashes only the previous 16-byte result;
			// with the first digest this gives 20 MD5 rounds in all.
			for (int i = 1; i < 20; i++) {

				tmp = md.digest(tmp);
			}

           // Bytes 0-7 of the final digest form the key and bytes 8-15 the IV.
           pbeKey = new SecretKeySpec( tmp, 0, 8, "DES");
           
           pbeParamSpec = new IvParameterSpec(tmp, 8, 8);
           
           
   		   pbeCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		   
		 }catch(Exception ex)
		{  
			throw new CryptoException(ex);
		}
		  
	 };
    public void initEncrypt() throws CryptoException
    {

		try {
			pbeCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
    };
    public void initDecrypt() throws CryptoException
    {

		try {
			pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
    };

	public byte[] encrypt(byte[] source) throws CryptoException
	{
	  try
	  {
		pbeCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);
		// PKCS5 padding always adds 1 to 8 bytes: 5 bytes of input encrypt to 8, and 8 bytes
		// encrypt to 16.
		return pbeCipher.doFinal(source);
	  }catch(Exception ex)
	  {  
		throw new CryptoException(ex);
	  }
	};
	
	public  byte[] decrypt(byte[] source) throws CryptoException
	{
		try
		{
		pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
		// A wrong key or salt usually surfaces here as a padding failure, rethrown as
		// CryptoException.
		return pbeCipher.doFinal(source);
	    }catch(Exception ex)
	    {  
		 throw new CryptoException(ex);
	    }
	};
	public Cipher getPbeCipher()
	{
		return pbeCipher;
	};
	
	public static  String szyfruj(String in,String key,String salt) throws CryptoException
	{
		try
		{
		ExdDesCrpDES sz = new	ExdDesCrpDES();	
		sz.init(key,salt);  
		// Only the encoding exception is caught; CryptoException from init or encrypt passes
		// through unchanged.
		return EncDec.mimeEncode(sz.encrypt(in.getBytes("UTF-8")));
		}catch(UnsupportedEncodingException ex)
		{
		  throw new CryptoException(ex);	
		}
	}

	public static  String deszyfruj(String in,String key,String salt) throws CryptoException
	{
		try
		{
			   ExdDesCrpDES sz = new	ExdDesCrpDES();	
			   sz.init(key,salt);  
	    	   return new String(sz.decrypt(EncDec.mimeDecode(in)),"UTF-8");
		}catch(IOException ex)
		{	
			throw new CryptoException(ex);
		}
	}
    public static byte[] szyfruj(byte[] in,String key,String salt) throws CryptoException
	{
		   ExdDesCrpDES sz = new	ExdDesCrpDES();	
		   sz.init(key,salt);
	       return sz.encrypt(in);
	}
    public static byte[] deszyfruj(byte[] in,String key,String salt) throws CryptoException
	{
		   ExdDesCrpDES sz = new	ExdDesCrpDES();	
		   sz.init(key,salt);
	       return sz.decrypt(in);
	}  
    
    public static  String szyfrujHex2(byte[] in,String key,String salt) throws CryptoException
	{

		ExdDesCrpDES sz = new	ExdDesCrpDES();	
		sz.init(key,salt); 
  
		return EncDec.bytesToHexString(sz.encrypt(in));

	}
    public static byte[] deszyfrujHex2(String in,String key,String salt) throws CryptoException
	{
		   ExdDesCrpDES sz = new	ExdDesCrpDES();	
		   sz.init(key,salt);
	       return sz.decrypt(EncDec.hexStringToBytes(in));
	} 
	
    public static  String szyfrujHex(String in,String key,String salt) throws CryptoException
	{
		try
		{
		ExdDesCrpDES sz = new	ExdDesCrpDES();	
		sz.init(key,salt);  
		return EncDec.bytesToHexString(sz.encrypt(in.getBytes("UTF-8")));
		}catch(UnsupportedEncodingException ex)
		{
		  throw new CryptoException(ex);	
		}
	}

	public static  String deszyfrujHex(String in,String key,String salt) throws CryptoException
	{
		try
		{
			   ExdDesCrpDES sz = new	ExdDesCrpDES();	
			   sz.init(key,salt);  
	    	   return new String(sz.decrypt(EncDec.hexStringToBytes(in)),"UTF-8");
		}catch(UnsupportedEncodingException ex)
		{	
			throw new CryptoException(ex);
		}
	}    
	 
}
