/*
 * Creates and checks SHA1WithRSA signatures, using the same comma-separated decimal key strings as
 * the RSA encryption helper. Keys are generated or parsed into the instance first.
 * genSignatureForData then signs with the private key, and verifySignatureForData checks with the
 * public key; each builds a fresh Signature per call, so only the keys are shared. The String
 * wrappers differ in how data becomes bytes: the Mime variants mime-decode it, the others take its
 * UTF-8 bytes, and signatures always travel mime-encoded. Signer and verifier must use matching
 * wrappers, since the two paths sign different bytes for the same string.
 */
package com.al.utils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class ExdSignature {

	PublicKey publicKey = null;
	PrivateKey privateKey = null;

	public void generateNewKeyPair() throws CryptoException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair keyPair = generator.generateKeyPair();
			publicKey = keyPair.getPublic();
			privateKey = keyPair.getPrivate();
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
	}

	public void readPublicKey(String pub) throws CryptoException {
		try {
			String[] pubs = pub.split(",");
			RSAPublicKeySpec keySpec1 = new RSAPublicKeySpec(new BigInteger(pubs[0]), new BigInteger(pubs[1]));
			KeyFactory fact = KeyFactory.getInstance("RSA");
			publicKey = fact.generatePublic(keySpec1);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
	}

	public void readPrivateKey(String priv) throws CryptoException {
		try {
			String[] privs = priv.split(",");
			RSAPrivateKeySpec keySpec2 = new RSAPrivateKeySpec(new BigInteger(privs[0]), new BigInteger(privs[1]));
			KeyFactory fact = KeyFactory.getInstance("RSA");
			privateKey = fact.generatePrivate(keySpec2);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
	}

	public String getPrivateKey() throws Exception {
		KeyFactory fact = KeyFactory.getInstance("RSA");
		RSAPrivateKeySpec pub = fact.getKeySpec(privateKey, RSAPrivateKeySpec.class);
		return pub.getModulus() + "," + pub.getPrivateExponent();
	}

	public String getPublicKey() throws Exception {
		KeyFactory fact = KeyFactory.getInstance("RSA");
		RSAPublicKeySpec pub = fact.getKeySpec(publicKey, RSAPublicKeySpec.class);
		return pub.getModulus() + "," + pub.getPublicExponent();
	}

	public byte[] genSignatureForData(byte[] data) throws CryptoException {
		try {
			Signature signature1 = Signature.getInstance("SHA1WithRSA");
			signature1.initSign(privateKey);
			signature1.update(data);
			// The signature is as long as the modulus, 256 bytes for a 2048-bit key.
			return signature1.sign();
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
	}

	public String genSignatureForDataToStringMime(String data) throws CryptoException {
		try {
			// The data arrives mime-encoded and is decoded before signing, so the signature covers
			// the raw bytes rather than the text; check it with verifySignatureForDataStringMime.
			return EncDec.mimeEncode(genSignatureForData(EncDec.mimeDecode(data)));
		} catch (IOException ex) {
			throw new CryptoException(ex);
		}
	}

	public String genSignatureForDataToString(String data) throws CryptoException {
		try {
			// UnsupportedEncodingException from getBytes is an IOException, so the catch below
			// also covers it.
			return EncDec.mimeEncode(genSignatureForData(data.getBytes("UTF-8")));
		} catch (IOException ex) {
			throw new CryptoException(ex);
		}
	}

	public boolean verifySignatureForData(byte[] data, byte[] sign) throws CryptoException {
		try {
			Signature signature2 = Signature.getInstance("SHA1WithRSA");
			signature2.initVerify(publicKey);
			signature2.update(data);
			// A signature that does not match returns false, while a malformed one may make verify
			// throw, which reaches the caller as CryptoException.
			return signature2.verify(sign);

		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
	}

	public boolean verifySignatureForDataStringMime(String data, String sign) throws CryptoException {
		try {
			return verifySignatureForData(EncDec.mimeDecode(data), EncDec.mimeDecode(sign));
		} catch (IOException ex) {
			throw new CryptoException(ex);
		}
	}

	public boolean verifySignatureForDataString(String data, String sign) throws CryptoException {
		try {
			return verifySignatureForData(data.getBytes("UTF-8"), EncDec.mimeDecode(sign));
		} catch (IOException ex) {
			throw new CryptoException(ex);
		}
	}

	/**
	 * One-shot check with a "modulus,exponent" public key, paired with the static
	 * genSignatureForDataToString below.
	 */
	public static boolean verifySignatureForDataString(String publicKey, String data, String sign) throws CryptoException {
		ExdSignature sig = new ExdSignature();
		sig.readPublicKey(publicKey);
		return sig.verifySignatureForDataString(data, sign);
	}

	public static String genSignatureForDataToString(String privateKey, String data) throws CryptoException {
		ExdSignature sig = new ExdSignature();
		sig.readPrivateKey(privateKey);
		return sig.genSignatureForDataToString(data);
	}
}
