/*
 * Converts Java integer values to and from fixed-width byte sequences, in big-endian order (most
 * significant byte first) and little-endian order, and reinterprets signed bytes, shorts and ints
 * as unsigned. Writers fill a caller's array at an offset, return a new array, or send a new array
 * to an OutputStream. Readers do the reverse from an array, or read exactly n bytes through a
 * DataInputStream. The findMinimalLength methods give how many bytes a value needs, which matches
 * the n parameter of the N-byte writers. All methods are static and there are no fields, so a
 * value must be read back with the same byte order and width it was written with.
 */
package com.al.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Array bounds are not checked here, so offset plus the width written or read must fit inside the
 * array, or the JVM throws ArrayIndexOutOfBoundsException.
 */
public class NumberConv {
	/**
	 * Masking with a long literal zero-extends the int, so -1 becomes 4294967295 instead of -1L.
	 */
	public static long int2unsignedLong(int val){
		return 0xFFFFFFFFL & (val);
	}
	/**
	 * The mask first promotes the byte to int, so byte 0xFF (-1) becomes 255, which fits in a
	 * short.
	 */
	public static short byte2unsignedShort(byte val){
		return (short)(0xFF & val);
	}
	/**
	 * char is an unsigned 16-bit type, so the result is in 0..255.
	 */
	public static char byte2unsignedChar(byte val){
		return (char)(0xFF & val);
	}
	public static int byte2unsignedInt(byte val){
		return 0xFF & val;
	}
	/**
	 * The int result in 0..255 widens to long without any sign change.
	 */
	public static long byte2unsignedLong(byte val){
		return 0xFF & val;
	}
	/**
	 * A short of -1 (0xFFFF) yields 65535.
	 */
	public static int short2unsignedInt(short val){
		return 0xFFFF & val;
	}
	/**
	 * Returns an int, with the same 0..65535 result as short2unsignedInt.
	 */
	public static int short2unsignedLong(short val){
		return 0xFFFF & val;
	}
	/**
	 * High byte goes to b[offset] and low byte to b[offset+1], so 0x1234 writes 0x12, 0x34.
	 */
	public static void to2BytesFromShort(byte[] b, int offset, short w)
	{
		b[0+offset] = (byte) ((w & 0xFF00) >> 8);
		b[1+offset] = (byte) (w & 0xFF);
	}
	/**
	 * Only the low 16 bits of w are written, so 0x12345 writes 0x23, 0x45.
	 */
	public static void to2BytesFromInt(byte[] b, int offset, int w)
	{
		b[0+offset] = (byte) ((w & 0xFF00) >> 8);
		b[1+offset] = (byte) (w & 0xFF);
	}
	/**
	 * The low byte goes first, so 0x1234 writes 0x34, 0x12.
	 */
	public static void to2BytesFromShortLittleEndian(byte[] b, int offset, short w)
	{

		b[1+offset] = (byte) ((w & 0xFF00) >> 8);
		b[0+offset] = (byte) (w & 0xFF);

	}
	public static void to2BytesFromIntLittleEndian(byte[] b, int offset, int w)
	{

		b[1+offset] = (byte) ((w & 0xFF00) >> 8);
		b[0+offset] = (byte) (w & 0xFF);

	}
	/**
	 * Writes the low 24 bits, most significant first, and bits 24..31 are lost: 0x01ABCDEF writes
	 * 0xAB, 0xCD, 0xEF.
	 */
	public static void to3BytesFromInt(byte[] b, int offset, int d)
	{
		b[0+offset] = (byte) ((d & 0xFF0000) >> 16);
		b[1+offset] = (byte) ((d & 0xFF00) >> 8);
		b[2+offset] = (byte) (d & 0xFF);
	}
	public static void to3BytesFromIntLittleEndian(byte[] b, int offset, int d)
	{
		b[2+offset] = (byte) ((d & 0xFF0000) >> 16);
		b[1+offset] = (byte) ((d & 0xFF00) >> 8);
		b[0+offset] = (byte) (d & 0xFF);
	}
	/**
	 * The >> sign-extends negative values, but the byte cast keeps only the wanted byte, so -2
	 * writes FF FF FF FE.
	 */
	public static void to4BytesFromInt(byte[] b, int offset, int d)
	{
		b[0+offset] = (byte) ((d & 0xFF000000) >> 24);
		b[1+offset] = (byte) ((d & 0xFF0000) >> 16);
		b[2+offset] = (byte) ((d & 0xFF00) >> 8);
		b[3+offset] = (byte) (d & 0xFF);
	}
	/**
	 * 0xFF000000 is an int literal that sign-extends when widened to long, yet the byte cast after
	 * >> 24 still keeps bits 24..31, so only the low 32 bits of d are written.
	 */
	public static void to4BytesFromLong(byte[] b, int offset, long d)
	{
		b[0+offset] = (byte) ((d & 0xFF000000) >> 24);
		b[1+offset] = (byte) ((d & 0xFF0000) >> 16);
		b[2+offset] = (byte) ((d & 0xFF00) >> 8);
		b[3+offset] = (byte) (d & 0xFF);
	}
	public static void to4BytesFromIntLittleEndian(byte[] b, int offset, int d)
	{
		b[3+offset] = (byte) ((d & 0xFF000000) >> 24);
		b[2+offset] = (byte) ((d & 0xFF0000) >> 16);
		b[1+offset] = (byte) ((d & 0xFF00) >> 8);
		b[0+offset] = (byte) (d & 0xFF);
	}
	/**
	 * Mirror of to4BytesFromLong: the low 32 bits of d, with the least significant byte at
	 * b[offset].
	 */
	public static void to4BytesFromLongLittleEndian(byte[] b, int offset, long d)
	{
		b[3+offset] = (byte) ((d & 0xFF000000) >> 24);
		b[2+offset] = (byte) ((d & 0xFF0000) >> 16);
		b[1+offset] = (byte) ((d & 0xFF00) >> 8);
		b[0+offset] = (byte) (d & 0xFF);
	}
	/**
	 * Writes the low 48 bits of l; the top two bytes are not stored.
	 */
	public static void to6bytesFromLong(byte[] b, int offset, long l)
	{
		b[0+offset] = (byte) ((l & 0xFF0000000000L) >> 40);
		b[1+offset] = (byte) ((l & 0xFF00000000L) >> 32);
		b[2+offset] = (byte) ((l & 0xFF000000L) >> 24);
		b[3+offset] = (byte) ((l & 0xFF0000L) >> 16);
		b[4+offset] = (byte) ((l & 0xFF00L) >> 8);
		b[5+offset] = (byte) (l & 0xFFL);
	}
	public static void to6bytesFromLongLittleEndian(byte[] b, int offset, long l)
	{
		b[5+offset] = (byte) ((l & 0xFF0000000000L) >> 40);
		b[4+offset] = (byte) ((l & 0xFF00000000L) >> 32);
		b[3+offset] = (byte) ((l & 0xFF000000L) >> 24);
		b[2+offset] = (byte) ((l & 0xFF0000L) >> 16);
		b[1+offset] = (byte) ((l & 0xFF00L) >> 8);
		b[0+offset] = (byte) (l & 0xFFL);
	}
	/**
	 * 0x0102030405060708L writes 01 02 03 04 05 06 07 08 starting at b[offset].
	 */
	public static void to8bytesFromLong(byte[] b, int offset, long l)
	{
		b[0+offset] = (byte) ((l & 0xFF00000000000000L) >> 56);
		b[1+offset] = (byte) ((l & 0xFF000000000000L) >> 48);
		b[2+offset] = (byte) ((l & 0xFF0000000000L) >> 40);
		b[3+offset] = (byte) ((l & 0xFF00000000L) >> 32);
		b[4+offset] = (byte) ((l & 0xFF000000L) >> 24);
		b[5+offset] = (byte) ((l & 0xFF0000L) >> 16);
		b[6+offset] = (byte) ((l & 0xFF00L) >> 8);
		b[7+offset] = (byte) (l & 0xFFL);
	}
	/**
	 * Exact reverse of to8bytesFromLong: 0x0102030405060708L writes 08 07 ... 01.
	 */
	public static void to8bytesFromLongLittleEndian(byte[] b, int offset, long l)
	{
		b[7+offset] = (byte) ((l & 0xFF00000000000000L) >> 56);
		b[6+offset] = (byte) ((l & 0xFF000000000000L) >> 48);
		b[5+offset] = (byte) ((l & 0xFF0000000000L) >> 40);
		b[4+offset] = (byte) ((l & 0xFF00000000L) >> 32);
		b[3+offset] = (byte) ((l & 0xFF000000L) >> 24);
		b[2+offset] = (byte) ((l & 0xFF0000L) >> 16);
		b[1+offset] = (byte) ((l & 0xFF00L) >> 8);
		b[0+offset] = (byte) (l & 0xFFL);
	}
	/**
	 * Masking each byte keeps sign bits out, and the short cast followed by short2unsignedInt
	 * still yields 0..65535, so bytes 0xFF, 0xFE give 65534, not -2.
	 */
	public static int from2BytesToInt(byte[] b, int offset) {
		int w=0;
		w = b[0+offset] & 0xFF;
		w <<= 8;
		w |= b[1+offset] & 0xFF;
		return short2unsignedInt((short)w);
	}
	public static int from2BytesToIntLittleEndian(byte[] b, int offset) {
		int w=0;
		w = b[1+offset] & 0xFF;
		w <<= 8;
		w |= b[0+offset] & 0xFF;
		return short2unsignedInt((short)w);
	}
	/**
	 * Only 24 bits are ever set, so the result is never negative: FF FF FF gives 16777215.
	 */
	public static int from3BytesToInt(byte[] b, int offset) {
		int d = 0;
		d = b[0+offset] & 0xFF;
		d <<= 8;
		d |= b[1+offset] & 0xFF;
		d <<= 8;
		d |= b[2+offset] & 0xFF;
		return d;
	}
	public static int from3BytesToIntLittleEndian(byte[] b, int offset) {
		int d = 0;
		d = b[2+offset] & 0xFF;
		d <<= 8;
		d |= b[1+offset] & 0xFF;
		d <<= 8;
		d |= b[0+offset] & 0xFF;
		return d;
	}
	/**
	 * Built in an int, where a first byte of 0x80 or more makes d negative; int2unsignedLong
	 * restores the 0..4294967295 range, so FF FF FF FF gives 4294967295.
	 */
	public static long from4BytesToUnsignedLong(byte[] b, int offset) {
		int d = 0;
		d = b[0+offset] & 0xFF;
		d <<= 8;
		d |= b[1+offset] & 0xFF;
		d <<= 8;
		d |= b[2+offset] & 0xFF;
		d <<= 8;
		d |= b[3+offset] & 0xFF;
		return int2unsignedLong(d);
	}
	public static long from4BytesToUnsignedLongLittleEndian(byte[] b, int offset) {
		int d = 0;
		d = b[3+offset] & 0xFF;
		d <<= 8;
		d |= b[2+offset] & 0xFF;
		d <<= 8;
		d |= b[1+offset] & 0xFF;
		d <<= 8;
		d |= b[0+offset] & 0xFF;
		return int2unsignedLong(d);
	}
	/**
	 * Accumulated in a long from the start, so the 48-bit result is never negative.
	 */
	public static long from6BytesToLong(byte[] b, int offset) {
		long d = 0;
		d = b[0+offset] & 0xFF;
		d <<= 8;
		d |= b[1+offset] & 0xFF;
		d <<= 8;
		d |= b[2+offset] & 0xFF;
		d <<= 8;
		d |= b[3+offset] & 0xFF;
		d <<= 8;
		d |= b[4+offset] & 0xFF;
		d <<= 8;
		d |= b[5+offset] & 0xFF;
		return d;
	}
	public static long from6BytesToLongLittleEndian(byte[] b, int offset) {
		long d = 0;
		d = b[5+offset] & 0xFF;
		d <<= 8;
		d |= b[4+offset] & 0xFF;
		d <<= 8;
		d |= b[3+offset] & 0xFF;
		d <<= 8;
		d |= b[2+offset] & 0xFF;
		d <<= 8;
		d |= b[1+offset] & 0xFF;
		d <<= 8;
		d |= b[0+offset] & 0xFF;
		return d;
	}
	/**
	 * The first byte lands in the sign bit, so a first byte of 0x80 or more gives a negative long,
	 * which matches what to8bytesFromLong wrote.
	 */
	public static long from8BytesToLong(byte[] b, int offset) {
		long d = 0;
		d = b[0+offset] & 0xFF;
		d <<= 8;
		d |= b[1+offset] & 0xFF;
		d <<= 8;
		d |= b[2+offset] & 0xFF;
		d <<= 8;
		d |= b[3+offset] & 0xFF;
		d <<= 8;
		d |= b[4+offset] & 0xFF;
		d <<= 8;
		d |= b[5+offset] & 0xFF;
		d <<= 8;
		d |= b[6+offset] & 0xFF;
		d <<= 8;
		d |= b[7+offset] & 0xFF;
		return d;
	}
	public static long from8BytesToLongLittleEndian(byte[] b, int offset) {
		long d = 0;
		d = b[7+offset] & 0xFF;
		d <<= 8;
		d |= b[6+offset] & 0xFF;
		d <<= 8;
		d |= b[5+offset] & 0xFF;
		d <<= 8;
		d |= b[4+offset] & 0xFF;
		d <<= 8;
		d |= b[3+offset] & 0xFF;
		d <<= 8;
		d |= b[2+offset] & 0xFF;
		d <<= 8;
		d |= b[1+offset] & 0xFF;
		d <<= 8;
		d |= b[0+offset] & 0xFF;
		return d;
	}
	/**
	 * The arithmetic shift keeps sign bits, so any negative value returns 2. Zero and 0x00FF
	 * return 1, and 0x0100 returns 2.
	 */
	public static int findMinimalLengthShort(short l){
		if((l >> 8) == 0)return 1;
		else return 2;
	}
	/**
	 * Example 0x10000: >>8 is 0x100, >>16 is 1, >>24 is 0, so it returns 3. Negative values always
	 * return 4.
	 */
	public static int findMinimalLengthInt(int l){
		if((l >> 8) == 0)return 1;
		else if((l >> 16) == 0)return 2;
		else if((l >> 24) == 0)return 3;
		else return 4;
	}
	/**
	 * Checks each byte boundary from the lowest upward. Negative values keep sign bits through
	 * every shift and return 8.
	 */
	public static int findMinimalLengthLong(long l){
		if((l >> 8) == 0)return 1;
		else if((l >> 16) == 0)return 2;
		else if((l >> 24) == 0)return 3;
		else if((l >> 32) == 0) return 4;
		else if((l >> 40) == 0) return 5;
		else if((l >> 48) == 0) return 6;
		else if((l >> 56) == 0) return 7;
		else return 8;
	}


	/**
	 * j counts down from the highest wanted byte, and index n-1-j puts it first. For n=3 and
	 * l=0x123456: j=2 gives buffer[0]=0x12, j=1 gives buffer[1]=0x34, j=0 gives buffer[2]=0x56.
	 * With n=3, the top five bytes of l are not stored. n=0 returns an empty array.
	 */
	public static byte[] writeNByteOfLongToBufferM(int n, long  l)
	{
		byte[] buffer = new byte [n];
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
		return buffer;
	}
	public static byte[] writeNByteOfIntToBufferM(int n, int  l)
	{
		byte[] buffer = new byte [n];
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
		return buffer;
	}
	public static byte[] writeNByteOfShortToBufferM(int n, short  l)
	{
		byte[] buffer = new byte [n];
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
		return buffer;
	}


	/**
	 * Same byte order as writeNByteOfLongToBufferM, but written into the caller's array at
	 * offset..offset+n-1.
	 */
	public static void writeNByteOfLongToBuffer(byte[] buffer, int offset, int n, long  l)
	{
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[offset + n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
	}

	/**
	 * The whole n-byte array is built first and passed to a single write call.
	 */
	public static void writeNByteOfLongToBuffer(OutputStream buffers, int n, long  l) throws IOException
	{
		byte[] buffer = new byte [n];
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
		buffers.write(buffer);
	}

	/**
	 * Inverse of writeNByteOfLongToBuffer. Each byte is masked to 0..255 before the shift so its
	 * sign bits cannot spill into higher bytes. For n below 8 the result is zero-extended, so
	 * 0xFF, 0xFF with n=2 gives 65535.
	 */
	public static long readNByteOfLongFromBuffer(byte[] buffer, int offset, int n)
	{
		long l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((long)(buffer[offset+n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}
	/**
	 * Creates a new DataInputStream wrapper on each call. readFully takes exactly n bytes from the
	 * underlying stream and leaves the rest for later reads.
	 */
	public static long readNByteOfLongFromBuffer(InputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		// readFully keeps reading until all n bytes arrive, or throws EOFException at end of
		// stream.
		new DataInputStream(buffers).readFully(buffer);
		long l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((long)(buffer[n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}

	/**
	 * readFully blocks until all n bytes arrive, or throws EOFException, like the plain
	 * InputStream variant.
	 */
	public static long readNByteOfLongFromBufferFully(DataInputStream buffers, int n) throws IOException
	{
		// The caller passes a DataInputStream directly, so no wrapper is created here.
		byte[] buffer = new byte[n];
		buffers.readFully(buffer);
		long l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((long)(buffer[n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}


	/**
	 * Writes the low n bytes of the int, most significant first, at offset.
	 */
	public static void writeNByteOfIntToBuffer(byte[] buffer, int offset, int n, int  l)
	{
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[offset + n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
	}

	public static void writeNByteOfIntToBuffer(OutputStream buffers, int n, int  l) throws IOException
	{
		byte[] buffer = new byte [n];
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
		buffers.write(buffer);
	}

	/**
	 * Built in an int, so with n=4 a first byte of 0x80 or more gives a negative result. With
	 * fewer bytes the result is zero-extended.
	 */
	public static int readNByteOfIntFromBuffer(byte[] buffer, int offset, int n)
	{
		int l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((int)(buffer[offset+n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}

	public static int readNByteOfIntFromBuffer(InputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		// Same rule as the long variant: all n bytes are read, or EOFException is thrown at end
		// of stream.
		new DataInputStream(buffers).readFully(buffer);
		int l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((int)(buffer[n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}

	public static int readNByteOfIntFromBufferFully(DataInputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		buffers.readFully(buffer);
		int l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((int)(buffer[n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}

	/**
	 * The short is promoted to int before shifting, so with n=2, 0x1234 writes 0x12, 0x34.
	 */
	public static void writeNByteOfShortToBuffer(byte[] buffer, int offset, int n, short  l)
	{
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[offset + n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
	}

	public static void writeNByteOfShortToBuffer(OutputStream buffers, int n, short  l) throws IOException
	{
		byte[] buffer = new byte [n];
		for (int j = n-1 ; j >= 0; j--)
		{
			buffer[n-1-j] = (byte)((l >> (j*8)) & 0xFF);
		}
		buffers.write(buffer);
	}


	/**
	 * The compound |= narrows the int result back to short, so bytes 0xFF, 0xFE with n=2 give -2,
	 * not the 65534 that from2BytesToInt returns.
	 */
	public static short readNByteOfShortFromBuffer(byte[] buffer, int offset, int n)
	{
		short l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((short)(buffer[offset+n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}
	public static short readNByteOfShortFromBuffer(InputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		// All n bytes are read before the value is assembled.
		new DataInputStream(buffers).readFully(buffer);
		short l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((short)(buffer[n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}

	public static short readNByteOfShortFromBufferFully(DataInputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		buffers.readFully(buffer);
		short l = 0;
		for (int j = n-1 ; j >= 0; j--)
		{
			l |= (((short)(buffer[n-1-j]) & 0xFF) << (j*8));
		}
		return l;
	}
	/**
	 * Byte j holds bits 8j..8j+7, so n=3 and l=0x123456 give 0x56, 0x34, 0x12.
	 */
	public static byte[] writeNByteOfLongLittleEndianToBufferM(int n, long  l)
	{
		byte[] buffer = new byte [n];
		for (int j = 0; j < n; j++)
		{
			buffer[j] = (byte)((l >> (j*8)) & 0xFF);
		}
		return buffer;
	}
	public static byte[] writeNByteOfIntLittleEndianToBufferM(int n, int  l)
	{
		byte[] buffer = new byte [n];
		for (int j = 0; j < n; j++)
		{
			buffer[j] = (byte)((l >> (j*8)) & 0xFF);
		}
		return buffer;
	}
	public static byte[] writeNByteOfShortLittleEndianToBufferM(int n, short  l)
	{
		byte[] buffer = new byte [n];
		for (int j = 0; j < n; j++)
		{
			buffer[j] = (byte)((l >> (j*8)) & 0xFF);
		}
		return buffer;
	}

	/**
	 * Same order as writeNByteOfLongLittleEndianToBufferM, written at buffer[offset..offset+n-1].
	 */
	public static void writeNByteOfLongLittleEndianToBuffer(byte[] buffer, int offset, int n, long  l)
	{
		for (int j = 0; j < n; j++)
		{
			buffer[offset+j] = (byte)((l >> (j*8)) & 0xFF);
		}
	}

	public static void writeNByteOfLongLittleEndianToBuffer(OutputStream buffers, int n, long  l) throws IOException
	{
		byte[] buffer = new byte [n];
		for (int j = 0; j < n; j++)
		{
			buffer[j] = (byte)((l >> (j*8)) & 0xFF);
		}
		buffers.write(buffer);
	}
	/**
	 * The first byte is the least significant, so 0x34, 0x12 with n=2 gives 0x1234.
	 */
	public static long readNByteOfLongLittleEndianFromBuffer(byte[] buffer, int offset, int n)
	{
		long l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((long)(buffer[offset +j]) & 0xFF) << (j*8));
		}
		return l;
	}
	public static long readNByteOfLongLittleEndianFromBuffer(InputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		// All n bytes are read, so every byte of the value is filled.
		new DataInputStream(buffers).readFully(buffer);
		long l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((long)(buffer[j]) & 0xFF) << (j*8));
		}
		return l;
	}

	public static long readNByteOfLongLittleEndianFromBufferFully(DataInputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		buffers.readFully(buffer);
		long l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((long)(buffer[j]) & 0xFF) << (j*8));
		}
		return l;
	}
	/**
	 * Low n bytes of the int, with the least significant byte at buffer[offset].
	 */
	public static void writeNByteOfIntLittleEndianToBuffer(byte[] buffer, int offset, int n, int  l)
	{
		for (int j = 0; j < n; j++)
		{
			buffer[offset+j] = (byte)((l >> (j*8)) & 0xFF);
		}
	}

	public static void writeNByteOfIntLittleEndianToBuffer(OutputStream buffers, int n, int  l) throws IOException
	{
		byte[] buffer = new byte [n];
		for (int j = 0; j < n; j++)
		{
			buffer[j] = (byte)((l >> (j*8)) & 0xFF);
		}
		buffers.write(buffer);
	}

	/**
	 * With n=4 and a last byte of 0x80 or more, the int result is negative.
	 */
	public static int readNByteOfIntLittleEndianFromBuffer(byte[] buffer, int offset, int n)
	{
		int l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((int)(buffer[offset+j]) & 0xFF) << (j*8));
		}
		return l;
	}

	public static int readNByteOfIntLittleEndianFromBuffer(InputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		new DataInputStream(buffers).readFully(buffer);
		int l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((int)(buffer[j]) & 0xFF) << (j*8));
		}
		return l;
	}

	public static int readNByteOfIntLittleEndianFromBufferFully(DataInputStream buffers, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		buffers.readFully(buffer);
		int l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((int)(buffer[j]) & 0xFF) << (j*8));
		}
		return l;
	}

	/**
	 * The short is promoted to int, so with n=2, 0x1234 writes 0x34, 0x12.
	 */
	public static void writeNByteOfShortLittleEndianToBuffer(byte[] buffer, int offset, int n, short  l)
	{
		for (int j = 0; j < n; j++)
		{
			buffer[offset+j] = (byte)((l >> (j*8)) & 0xFF);
		}
	}

	public static void writeNByteOfShortLittleEndianToBuffer(OutputStream buffers, int n, short  l) throws IOException
	{
		byte[] buffer = new byte [n];
		for (int j = 0; j < n; j++)
		{
			buffer[j] = (byte)((l >> (j*8)) & 0xFF);
		}
		buffers.write(buffer);
	}


	/**
	 * The compound |= narrows to short, so 0xFE, 0xFF with n=2 gives -2.
	 */
	public static short readNByteOfShortLittleEndianFromBuffer(byte[] buffer, int offset, int n)
	{
		short l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((short)(buffer[offset+j]) & 0xFF) << (j*8));
		}
		return l;
	}
	public static short readNByteOfShortLittleEndianFromBuffer(InputStream buffers, int offset, int n) throws IOException
	{
		byte[] buffer = new byte[n];
		// All n bytes are read. Indexing starts at 0 in the freshly allocated array, so offset
		// does not move past the bytes that were read.
		new DataInputStream(buffers).readFully(buffer);
		short l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((short)(buffer[j]) & 0xFF) << (j*8));
		}
		return l;
	}

	public static short readNByteOfShortLittleEndianFromBufferFully(DataInputStream buffers, int offset, int n) throws IOException
	{
		// The array has exactly n bytes and is indexed from 0, so offset does not index past its end.
		byte[] buffer = new byte[n];
		buffers.readFully(buffer);
		short l = 0;
		for (int j = 0; j < n; j++)
		{
			l |= (((short)(buffer[j]) & 0xFF) << (j*8));
		}
		return l;
	}
}
