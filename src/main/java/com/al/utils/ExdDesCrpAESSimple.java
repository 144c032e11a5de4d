/*
 * Encrypts and decrypts with AES in CBC mode without padding. The raw password bytes are the key,
 * and the IV is either given or is the MD5 digest of the password. Each instance holds one
 * encrypting and one decrypting cipher, both set up together by an init overload and then used by
 * the encrypt and decrypt methods. The static szyfruj and deszyfruj helpers build a fresh instance
 * per call and zero-pad encryption input to whole 16-byte blocks. For strings they also pass the
 * bytes through UTF-8 and EncDec.mimeEncode or mimeDecode.
 */
package com.al.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

public class ExdDesCrpAESSimple {

	
	/**
	 * Cipher in encrypt mode; null until an init overload runs, so calling encrypt before init
	 * throws NullPointerException.
	 */
	Cipher pbeCipherE = null;
	
	/**
	 * Decrypt-mode counterpart, built from the same key and IV as pbeCipherE.
	 */
	Cipher pbeCipherD = null;
	
	
	
	public Cipher getPbeCipherE() {
		return pbeCipherE;
	}
	public Cipher getPbeCipherD() {
		return pbeCipherD;
	}

	SecretKey pbeKey = null;
    IvParameterSpec ivspec = null;
	

	public void init(byte[] password,byte[] iv) throws Exception 
	{
		 MessageDigest algorithm = MessageDigest.getInstance("MD5");
		 algorithm.reset();
		 algorithm.update(password);
		 // The password bytes become the AES key as they are, so they must be 16, 24 or 32 bytes
		 // long or the cipher init below throws InvalidKeyException.
		 pbeKey = new SecretKeySpec(password, "AES");
         // The IV must be 16 bytes, the AES block size, or init throws
         // InvalidAlgorithmParameterException.
         ivspec = new IvParameterSpec(iv);
		pbeCipherE = Cipher.getInstance("AES/CBC/NoPadding");
		pbeCipherD = Cipher.getInstance("AES/CBC/NoPadding");
		pbeCipherE.init(Cipher.ENCRYPT_MODE, pbeKey, ivspec);
		pbeCipherD.init(Cipher.DECRYPT_MODE, pbeKey, ivspec);		
		
	};
	public void init(byte[] password) throws Exception 
	{
		
		 MessageDigest algorithm = MessageDigest.getInstance("MD5");
		 algorithm.reset();
		 algorithm.update(password);
		 pbeKey = new SecretKeySpec(password, "AES");
	     // MD5 yields 16 bytes, exactly one AES block, so the digest of the password fits as the
	     // IV.
	     ivspec = new IvParameterSpec(algorithm.digest());
		pbeCipherE = Cipher.getInstance("AES/CBC/NoPadding");
		pbeCipherD = Cipher.getInstance("AES/CBC/NoPadding");
		pbeCipherE.init(Cipher.ENCRYPT_MODE, pbeKey, ivspec);
		pbeCipherD.init(Cipher.DECRYPT_MODE, pbeKey, ivspec);

		
	};
	
	public void init(String password) throws Exception 
	{
		
		 MessageDigest algorithm = MessageDigest.getInstance("MD5");
		 algorithm.reset();
		 // The UTF-8 bytes of the string serve both as MD5 input for the IV and as the key, so a
		 // 16-character ASCII password gives an AES-128 key.
		 algorithm.update(password.getBytes("UTF-8"));
		 pbeKey = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
	     ivspec = new IvParameterSpec(algorithm.digest());
		pbeCipherE = Cipher.getInstance("AES/CBC/NoPadding");
		pbeCipherD = Cipher.getInstance("AES/CBC/NoPadding");	
		pbeCipherE.init(Cipher.ENCRYPT_MODE, pbeKey, ivspec);
		pbeCipherD.init(Cipher.DECRYPT_MODE, pbeKey, ivspec);
	};	
	
	public void init(String password,String iv) throws Exception 
	{
		
		
		 pbeKey = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
		 // The IV string's UTF-8 bytes must total 16; a 16-character ASCII string meets this.
		 ivspec = new IvParameterSpec(iv.getBytes("UTF-8"));
		pbeCipherE = Cipher.getInstance("AES/CBC/NoPadding");
		pbeCipherD = Cipher.getInstance("AES/CBC/NoPadding");
		pbeCipherE.init(Cipher.ENCRYPT_MODE, pbeKey, ivspec);
		pbeCipherD.init(Cipher.DECRYPT_MODE, pbeKey, ivspec);
	};		
	
	
	public byte[] encrypt(byte[] source) throws Exception
	{
		// doFinal returns the cipher to its just-initialized state, so each call starts again from
		// the IV and the same input gives the same output; with NoPadding the length must be a
		// multiple of 16 or IllegalBlockSizeException is thrown.
		return pbeCipherE.doFinal(source);
	}

	public byte[] encrypt(byte[] source,int offset) throws Exception
	{
		// Processes from offset to the end of the array; source.length - offset must be a multiple
		// of 16.
		return pbeCipherE.doFinal(source, offset,source.length - offset);
	}
	public byte[] encrypt(byte[] source,int offset,int len) throws Exception
	{
		return pbeCipherE.doFinal(source, offset,len);
	}

	public byte[] decrypt(byte[] source) throws Exception
	{
		return pbeCipherD.doFinal(source);
	}
	public byte[] decrypt(byte[] source,int offset) throws Exception
	{
		return pbeCipherD.doFinal(source, offset,source.length - offset);
	}
	
	public byte[] decrypt(byte[] source,int offset,int len) throws Exception
	{
		return pbeCipherD.doFinal(source, offset,len);
	}
	
	
	public static  String szyfruj(String in,String key) throws Exception
	{
		try
		{
		// The byte[] variant zero-pads to whole 16-byte blocks.
		return EncDec.mimeEncode(szyfruj(in.getBytes("UTF-8"),key));
		}catch(UnsupportedEncodingException ex)
		{
		  throw new CryptoException(ex);	
		}
	}

	public static  String deszyfruj(String in,String key) throws Exception
	{
		try
		{
			   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
			   sz.init(key);  
	    	   // Decrypted text keeps the zero bytes added when encrypting; the regex strips every
	    	   // trailing NUL character, including any that ended the original text.
	    	   return new String(sz.decrypt(EncDec.mimeDecode(in)),"UTF-8").replaceAll("\0+$", "");
		}catch(IOException ex)
		{	
			throw new CryptoException(ex);
		}
	}
    public static byte[] szyfruj(byte[] in,String key) throws Exception
	{
    	byte[] in2= null;
    	// Pads with zeros to the next multiple of 16: a 20-byte input gives 20 + 16 - 4 = 32
    	// bytes, while inputs of 0, 16 or 32 bytes pass unchanged.
    	if( (in.length % 16 )!= 0)
    	   in2= Arrays.copyOf(in, in.length + 16 - (in.length % 16));
    	else
    		in2 = in;
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key);
	       return sz.encrypt(in2);
	}
    public static byte[] deszyfruj(byte[] in,String key) throws Exception
	{
    	byte[] in2= null;
    	// The ciphertext is zero-padded the same way before decrypting, so a length that is not a
    	// multiple of 16 still reaches doFinal as whole blocks.
    	if( (in.length % 16 )!= 0)
    	   in2= Arrays.copyOf(in, in.length + 16 - (in.length % 16));
    	else
    		in2 = in;
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key);
	       return sz.decrypt(in2);
	}
    
    public static  String szyfruj(String in,String key,String iv) throws Exception
	{
		try
		{
		// The byte[] variant zero-pads to whole 16-byte blocks.
		return EncDec.mimeEncode(szyfruj(in.getBytes("UTF-8"),key,iv));
		}catch(UnsupportedEncodingException ex)
		{
		  throw new CryptoException(ex);	
		}
	}

	public static  String deszyfruj(String in,String key,String iv) throws Exception
	{
		try
		{
			   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
			   sz.init(key,iv);  
	    	   return new String(sz.decrypt(EncDec.mimeDecode(in)),"UTF-8").replaceAll("\0+$", "");
		}catch(IOException ex)
		{	
			throw new CryptoException(ex);
		}
	}
    public static byte[] szyfruj(byte[] in,String key,String iv) throws Exception
	{
    	byte[] in2= null;
    	if( (in.length % 16 )!= 0)
    	   in2= Arrays.copyOf(in, in.length + 16 - (in.length % 16));
    	else
    		in2 = in;
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key,iv);
	       return sz.encrypt(in2);
	}
    /**
     * Writes the ciphertext in a single write call and neither flushes nor closes the stream.
     */
    public static void szyfruj(OutputStream outs,byte[] in,String key,String iv) throws Exception
	{
    	byte[] in2= null;
    	if( (in.length % 16 )!= 0)
    	   in2= Arrays.copyOf(in, in.length + 16 - (in.length % 16));
    	else
    		in2 = in;
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key,iv); 
		   outs.write(sz.encrypt(in2));
	}    
    public static void szyfruj(OutputStream outs,byte[] in,String key) throws Exception
	{
    	byte[] in2= null;
    	if( (in.length % 16 )!= 0)
    	   in2= Arrays.copyOf(in, in.length + 16 - (in.length % 16));
    	else
    		in2 = in;
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key);
		   outs.write(sz.encrypt(in2));	
	       
	}    
    public static void szyfruj(OutputStream outs,InputStream ins,String key,String iv) throws Exception
	{
    	// Reads the whole stream into memory before padding, so input size is bounded by available
    	// heap.
    	byte[] in = IOUtils.toByteArray(ins);    	
    	byte[] in2= null;
    	if( (in.length % 16 )!= 0)
    	   in2= Arrays.copyOf(in, in.length + 16 - (in.length % 16));
    	else
    		in2 = in;
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key,iv);
		   outs.write(sz.encrypt(in2));
	       
	} 
    public static void szyfruj(OutputStream outs,InputStream ins,String key) throws Exception
	{
    	byte[] in = IOUtils.toByteArray(ins);
    	byte[] in2= null;
    	if( (in.length % 16 )!= 0)
    	   in2= Arrays.copyOf(in, in.length + 16 - (in.length % 16));
    	else
    		in2 = in;
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key);
		   outs.write(sz.encrypt(in2));	
	       
	}    
    /**
     * Unlike deszyfruj(byte[], String), no padding is applied here, so the input length must
     * already be a multiple of 16.
     */
    public static byte[] deszyfruj(byte[] in,String key,String iv) throws Exception
	{
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key,iv);
	       return sz.decrypt(in);
	}    
    
    
    
    /**
     * Decrypts the whole stream's bytes without padding them; the result still carries any zero
     * padding added at encryption.
     */
    public static byte[] deszyfruj(InputStream ins,String key) throws Exception
	{
    	byte[] in = IOUtils.toByteArray(ins);
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key);
	       return sz.decrypt(in);
	}   
    public static byte[] deszyfruj(InputStream ins,String key,String iv) throws Exception
	{
    	byte[] in = IOUtils.toByteArray(ins);
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key,iv);
	       return sz.decrypt(in);
	}    
    public static void deszyfruj(OutputStream outs,InputStream ins,String key) throws Exception
	{
    	byte[] in = IOUtils.toByteArray(ins);
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key);
		   outs.write(sz.decrypt(in));
	       
	}    
    public static void deszyfruj(OutputStream outs,InputStream ins,String key,String iv) throws Exception
	{
    	byte[] in = IOUtils.toByteArray(ins);
		   ExdDesCrpAESSimple sz = new	ExdDesCrpAESSimple();	
		   sz.init(key,iv);
		   outs.write(sz.decrypt(in));
	       
	}    
}
