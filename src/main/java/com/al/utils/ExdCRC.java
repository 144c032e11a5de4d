package com.al.utils;

import java.util.zip.CRC32;

/**
 * Checksums. crc8 is the 1-Wire (Maxim/Dallas) CRC8, polynomial x^8+x^5+x^4+1
 * (reflected 0x8C, initial value 0): it frames the card reader protocol and the
 * 32-byte data blocks of a 1-Wire memory card. crc32 is java.util.zip.CRC32.
 */
public class ExdCRC {

	public static byte crc8(byte[] buf, int off, int len) {
		int crc = 0;
		for (int i = off; i < off + len; i++) {
			int b = buf[i] & 0xff;
			for (int bit = 0; bit < 8; bit++) {
				int mix = (crc ^ b) & 0x01;
				crc >>= 1;
				if (mix != 0) crc ^= 0x8C;
				b >>= 1;
			}
		}
		return (byte) crc;
	}

	public static int crc32(byte[] buf, int off, int len) {
		CRC32 crc = new CRC32();
		crc.update(buf, off, len);
		return (int) crc.getValue();
	}

	/** Writes the CRC8 of buf[0..len-2] into buf[len-1]. */
	public static void crc8ModifyBufferLastByte(byte[] buf, int len) {
		buf[len - 1] = crc8(buf, 0, len - 1);
	}

	/** True when the last byte of buf[off..off+len-1] is the CRC8 of the bytes before it. */
	public static boolean testCrc8BufferLastByteOffset(byte[] buf, int off, int len) {
		if (len < 1) return false;
		return crc8(buf, off, len - 1) == buf[off + len - 1];
	}
}
