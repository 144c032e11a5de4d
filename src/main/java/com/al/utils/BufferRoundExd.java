/*
 * Byte buffer over a fixed array with separate read and write positions. Callers write or read
 * directly in getBuffer() and then report the count through writedNBytes or readedNBytes, which
 * move the index and lenData together.
 */
package com.al.utils;

public class BufferRoundExd {

	byte[] buffer=null;	
	int readIndex=0;
	int writeIndex=0;
	int lenData=0;
	
	public BufferRoundExd(int size)
	{
		buffer=new byte[size];
	}
	
	public void ensureSizeToWrite(int size)
	{
		// Compaction moves the unread bytes to the front without growing the array: with length
		// 10, readIndex 6, lenData 3 and size 4, bytes 6 to 8 move to 0 to 2 and writeIndex
		// becomes 3.
		if ( size + writeIndex>buffer.length )//nie wiecej do wpisania
		{
			System.arraycopy(buffer, readIndex, buffer, 0, lenData);
			readIndex=0;
			writeIndex=lenData;
		}
	}
	
	public void writedNBytes(int size)
	{
		lenData+=size;
		writeIndex+=size;
	}

	public void readedNBytes(int size)
	{
		lenData-=size;
		readIndex+=size;
	}

	public void readedByte()
	{
		lenData--;
		readIndex++;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getLenData() {
		return lenData;
	}

	public int getReadIndex() {
		return readIndex;
	}
	
	public int getWriteIndex() {
		return writeIndex;
	}
	
	public byte getByteAt(int indeks)
	{
		return buffer[indeks];
	}
	
	public byte getByteAtReadIndex()
	{
		return buffer[readIndex] ;
	}
	
	
	
}
