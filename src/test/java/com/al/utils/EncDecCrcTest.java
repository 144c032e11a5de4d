package com.al.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class EncDecCrcTest {

	/** Base64, hex and MD5 as the service and ciphers use them. */
	@Test
	public void base64HexAndMd5() throws Exception {
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		String b64 = EncDec.mimeEncode(data);
		assertFalse(b64.contains("\n"));
		assertArrayEquals(data, EncDec.mimeDecode(b64));

		assertEquals("00ABFF", EncDec.bytesToHexString(new byte[] { 0, (byte) 0xAB, (byte) 0xFF }));
		assertArrayEquals(new byte[] { 0, (byte) 0xAB, (byte) 0xFF }, EncDec.hexStringToBytes("00abFF"));

		assertEquals("900150983CD24FB0D6963F7D28E17F72", EncDec.getMD5FromClearStringHex("abc"));
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", EncDec.getMD5FromClearString("abc"));
		assertTrue(EncDec.testEncodedMD5Byte(EncDec.getEncodedMD5Byte("abc".getBytes()), "xabcx".getBytes(), 1, 3));
	}

	/** Base64 text may arrive wrapped in lines (CRLF or LF); bad text is an IOException. */
	@Test
	public void base64DecoderAcceptsLineBreaks() throws Exception {
		byte[] data = "The quick brown fox jumps over the lazy dog".getBytes("US-ASCII");
		String b64 = EncDec.mimeEncode(data);
		String wrapped = b64.substring(0, 20) + "\r\n" + b64.substring(20, 40) + "\n" + b64.substring(40) + "\n";
		assertArrayEquals(data, EncDec.mimeDecode(wrapped));
		try {
			EncDec.mimeDecode("ab$cd");
			fail("invalid Base64 must throw");
		} catch (IOException expected) {
		}
	}

	/** CRC8 is the 1-Wire/Maxim one (CRC-8/MAXIM), CRC32 the zip one; frame helpers use the last byte. */
	@Test
	public void crc8MaximAndCrc32Values() {
		byte[] check = "123456789".getBytes();
		assertEquals((byte) 0xA1, ExdCRC.crc8(check, 0, 9));
		assertEquals(0xCBF43926, ExdCRC.crc32(check, 0, 9));
		// the ROM code example of Maxim's application note 27: family 02, serial 1B81C, CRC A2
		byte[] rom = { 0x02, 0x1C, (byte) 0xB8, 0x01, 0, 0, 0, (byte) 0xA2 };
		assertEquals((byte) 0xA2, ExdCRC.crc8(rom, 0, 7));
		assertEquals(0, ExdCRC.crc8(rom, 0, 8));
		byte[] inner = { 9, 9, '1', '2', '3', '4', '5', '6', '7', '8', '9', 9 };
		assertEquals((byte) 0xA1, ExdCRC.crc8(inner, 2, 9));
		assertEquals(0xCBF43926, ExdCRC.crc32(inner, 2, 9));

		byte[] frame = { (byte) 0xAA, 3, 0x10, 0x55, 0 };
		ExdCRC.crc8ModifyBufferLastByte(frame, frame.length);
		assertEquals(ExdCRC.crc8(frame, 0, 4), frame[4]);
		assertTrue(ExdCRC.testCrc8BufferLastByteOffset(frame, 0, frame.length));
		byte[] shifted = { 7, 7, 0x02, 0x1C, (byte) 0xB8, 0x01, 0, 0, 0, (byte) 0xA2 };
		assertTrue(ExdCRC.testCrc8BufferLastByteOffset(shifted, 2, 8));
		frame[2] ^= 1;
		assertFalse(ExdCRC.testCrc8BufferLastByteOffset(frame, 0, frame.length));
	}
}
