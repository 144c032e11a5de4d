/*
 * Encrypts and decrypts with RSA, using either a freshly generated 2048-bit key pair or keys read
 * from decimal text of the form modulus,exponent. Keys live in fields. A single cipher field is
 * set to encrypt with the public key or decrypt with the private key by initEncrypt or
 * initDecrypt, and one of these must come before encrypt or decrypt. The static helpers build a
 * fresh instance per call and, for strings, pass the bytes through UTF-8 and EncDec.mimeEncode or
 * mimeDecode.
 */
package com.al.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class ExdRSA {

	PublicKey publicKey = null;
	PrivateKey privateKey = null;

	Cipher pbeCipher= null;
    
	public void generateNewKeyPair() throws CryptoException
	{
		try
		{
		    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		    generator.initialize(2048);
		    KeyPair keyPair = generator.generateKeyPair();
		    publicKey = keyPair.getPublic();
		    privateKey = keyPair.getPrivate();
		}catch(Exception ex)
		{
		  throw new CryptoException(ex);	
		}
		
		
	};
	
    public String getPrivateKey() throws Exception
	{
    	 
    	KeyFactory fact = KeyFactory.getInstance("RSA");
    	RSAPrivateKeySpec pri = fact.getKeySpec(privateKey,RSAPrivateKeySpec.class);
        // Only the modulus and private exponent are written, the pair that readPrivateKey parses
        // back; throws if no private key has been generated or read.
        return  ""+pri.getModulus()+","+pri.getPrivateExponent();
	}
    
    public String getPublicKey() throws Exception
	{
    	 
    	KeyFactory fact = KeyFactory.getInstance("RSA");
    	RSAPublicKeySpec pub = fact.getKeySpec(publicKey, RSAPublicKeySpec.class);
        // Output such as 3233,17 is the format readPublicKey and initEncrypt(String) accept.
        return  ""+pub.getModulus()+","+pub.getPublicExponent();
	}
    public void readPublicKey(String pub) throws CryptoException
    {
		try
		{
		    // Text before the first comma is the modulus and text after it the exponent; with no
		    // comma, pubs[1] throws and is rethrown as CryptoException.
		    String[] pubs = pub.split(",");
		    RSAPublicKeySpec keySpec1 = new RSAPublicKeySpec(new BigInteger(pubs[0]), new BigInteger(pubs[1]));
		    KeyFactory fact = KeyFactory.getInstance("RSA");
		    publicKey = fact.generatePublic(keySpec1);
		}catch(Exception ex)
		{
		  throw new CryptoException(ex);	
		}
    	
    };
    public void readPrivateKey(String priv) throws CryptoException
    {
		try
		{
		    String[] privs = priv.split(",");
		    RSAPrivateKeySpec keySpec2 = new RSAPrivateKeySpec(new BigInteger(privs[0]), new BigInteger(privs[1]));
		    KeyFactory fact = KeyFactory.getInstance("RSA");
		    privateKey = fact.generatePrivate(keySpec2);
		}catch(Exception ex)
		{
		  throw new CryptoException(ex);	
		}
    	
    };
    
	
    public void initEncrypt() throws CryptoException
    {

		try {
			// "RSA" alone takes the provider's default mode and padding, so the input size per
			// call is limited by the key size and padding.
			pbeCipher = Cipher.getInstance("RSA");
			pbeCipher.init(Cipher.ENCRYPT_MODE, publicKey);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
    };
    public void initDecrypt() throws CryptoException
    {

		try {
			pbeCipher = Cipher.getInstance("RSA");
			pbeCipher.init(Cipher.DECRYPT_MODE, privateKey);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
    };
    public void initEncrypt(String publick) throws CryptoException
    {

		try {
			// A CryptoException from readPublicKey is caught below and wrapped in a second
			// CryptoException.
			readPublicKey(publick);
			pbeCipher = Cipher.getInstance("RSA");
			pbeCipher.init(Cipher.ENCRYPT_MODE, publicKey);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
    };
    public void initDecrypt(String privatek) throws CryptoException
    {

		try {
			readPrivateKey(privatek);
			pbeCipher = Cipher.getInstance("RSA");
			pbeCipher.init(Cipher.DECRYPT_MODE, privateKey);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
    };
	
	public byte[] encrypt(byte[] source) throws CryptoException
	{
	  try
	  {
		// Calling this before any init method hits a null cipher; the NullPointerException is
		// rethrown as CryptoException.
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
    
    public static byte[] szyfruj(byte[] in,String publicKey) throws CryptoException
	{
		   ExdRSA sz = new	ExdRSA();	
		   sz.initEncrypt(publicKey);
	       return sz.encrypt(in);
	}
	/**
	 * Needs the private key text, from getPrivateKey, of the pair whose public key did the
	 * encrypting.
	 */
	public static byte[] deszyfruj(byte[] in,String privateKey) throws CryptoException
	{
		   ExdRSA sz = new	ExdRSA();	
		   sz.initDecrypt(privateKey);
	       return sz.decrypt(in);
	}    
	
	public static  String szyfruj(String in,String publicKey) throws CryptoException
	{
		try
		{
		ExdRSA sz = new	ExdRSA();	
		sz.initEncrypt(publicKey);  
		return EncDec.mimeEncode(sz.encrypt(in.getBytes("UTF-8")));
		}catch(UnsupportedEncodingException ex)
		{
		  throw new CryptoException(ex);	
		}
	}
    public static  String deszyfruj(String in,String privateKey) throws CryptoException
	{
		try
		{
			   ExdRSA sz = new	ExdRSA();	
			   sz.initDecrypt(privateKey);  
	    	   return new String(sz.decrypt(EncDec.mimeDecode(in)),"UTF-8");
		}catch(IOException ex)
		{	
			throw new CryptoException(ex);
		}
	}
	
}
