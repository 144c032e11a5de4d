/*
 * Round-trips text and bytes through the AES, DES and simple AES ciphers, RSA with both padding
 * classes, and signatures. It also checks that a wrong key fails and a changed message does not
 * verify. Each key pair comes from generateNewKeyPair before its keys are read. RandomGen is
 * checked for range and format only.
 */
package com.al.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CryptoTest {

	/** Symmetric ciphers (text and hex forms) and the random generator. */
	@Test
	public void symmetricRoundTripsAndRandom() throws Exception {
		// The Polish characters check that non-ASCII text survives encryption.
		String enc = ExdDesCrpAES.szyfruj("zażółć gęślą", "key");
		assertNotEquals("zażółć gęślą", enc);
		assertEquals("zażółć gęślą", ExdDesCrpAES.deszyfruj(enc, "key"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, ExdDesCrpAES.deszyfrujHex2(ExdDesCrpAES.szyfrujHex2(new byte[] { 1, 2, 3 }, "k"), "k"));
		// A wrong key must raise CryptoException rather than return text.
		try {
			ExdDesCrpAES.deszyfruj(enc, "wrong");
			fail("wrong key must not decrypt");
		} catch (CryptoException expected) {
		}

		String salt = "0102030405060708";
		// The same salt string is passed to encrypt and decrypt.
		assertEquals("tekst", ExdDesCrpDES.deszyfrujHex(ExdDesCrpDES.szyfrujHex("tekst", "k", salt), "k", salt));
		assertEquals("tekst", ExdDesCrpDES.deszyfruj(ExdDesCrpDES.szyfruj("tekst", "k", salt), "k", salt));

		String key16 = "0123456789abcdef";
		// A 16-character key and a plaintext of exactly 16 characters.
		String block = ExdDesCrpAESSimple.szyfruj("sixteen bytes!!!", key16);
		assertEquals("sixteen bytes!!!", ExdDesCrpAESSimple.deszyfruj(block, key16));
		// The byte[] path with an explicit IV returns a full 16-byte block, with the original 3
		// bytes first.
		byte[] padded = ExdDesCrpAESSimple.deszyfruj(ExdDesCrpAESSimple.szyfruj("abc".getBytes(), key16, "fedcba9876543210"), key16, "fedcba9876543210");
		assertEquals(16, padded.length);
		assertEquals("abc", new String(padded, 0, 3));
		assertEquals("abc", ExdDesCrpAESSimple.deszyfruj(ExdDesCrpAESSimple.szyfruj("abc", key16), key16));

		RandomGen rg = RandomGen.getInstance();
		assertTrue(rg.generateInt6DigitsStr().matches("\\d{6}"));
		// A bound of 0 yields 0.
		assertEquals(0, rg.generateIntTo(0));
		int v = rg.generateIntTo(10);
		assertTrue(v >= 0 && v < 10);
	}

	/** RSA (both paddings) through key strings, and signatures. */
	@Test
	public void rsaAndSignatures() throws Exception {
		ExdRSA rsa = new ExdRSA();
		rsa.generateNewKeyPair();
		assertEquals("msg", ExdRSA.deszyfruj(ExdRSA.szyfruj("msg", rsa.getPublicKey()), rsa.getPrivateKey()));

		ExdRSAPadding rp = new ExdRSAPadding();
		rp.generateNewKeyPair();
		assertEquals("msg2", ExdRSAPadding.deszyfruj(ExdRSAPadding.szyfruj("msg2", rp.getPublicKey()), rp.getPrivateKey()));

		ExdSignature sg = new ExdSignature();
		sg.generateNewKeyPair();
		String sig = ExdSignature.genSignatureForDataToString(sg.getPrivateKey(), "dane");
		assertTrue(ExdSignature.verifySignatureForDataString(sg.getPublicKey(), "dane", sig));
		// Changing one letter's case must fail verification.
		assertFalse(ExdSignature.verifySignatureForDataString(sg.getPublicKey(), "danE", sig));
	}
}
