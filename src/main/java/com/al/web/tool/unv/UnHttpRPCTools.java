/*
 * Builds and parses the binary frames sent over HTTP, wraps AES encryption, and copies byte arrays
 * to an output stream. A frame is a 16-byte header (a zero compliance byte, a 4-byte session id,
 * 2-byte token and command fields, and a CRC8), then the payload zero-padded to a multiple of 16,
 * then a 16-byte trailer holding the payload length, a CRC32 and a CRC8, present only when the
 * payload is non-empty. Writers pair with readers of the same layout: the Response pair also
 * carries a status byte, while the Request pair does not.
 */
package com.al.web.tool.unv;

import com.al.utils.ExdCRC;
import com.al.utils.ExdDesCrpAESSimple;
import com.al.utils.NumberConv;
import com.al.utils.ToolUtilsHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class UnHttpRPCTools {

	/**
	 * A session id of zero in an incoming frame makes the dispatcher create a new session.
	 */
	public final static int SESSION_ID_INIT=0;
	public final static int TOKEN_ID_INIT=0;
	public final static int CMD_INIT=0;
	/**
	 * 65535 is the largest value of the 2-byte command field. A reply with this command makes the
	 * dispatcher send Connection: close.
	 */
	public final static int CMD_CLOSE=65535;

	/**
	 * Statuses go in the one-byte status field. STATUS_CLOSE_CMD_ERROR is also sent as the single
	 * payload byte of the dispatcher's error reply.
	 */
	public final static int STATUS_RESPONSE_UNKNOWN_WAIT_FOR_CMD=-1;
	public final static int STATUS_CLOSE_CMD_NORMAL=0;
	public final static int STATUS_CLOSE_CMD_ERROR=1;
	public final static int STATUS_CLOSE_CMD_NEXT_CONN_NOW=2;
	
	/**
	 * Mutable carrier of one frame's fields. Writers read data.length, so data must not be null;
	 * the constructors without a data argument set an empty array. status stays
	 * STATUS_CLOSE_CMD_NORMAL unless a status constructor is used.
	 */
	public static class UnHttpRPCData {
		
		public long sessionID=SESSION_ID_INIT;
		public int tokenID=TOKEN_ID_INIT;
		public int command=CMD_INIT;
		public int status=STATUS_CLOSE_CMD_NORMAL;
		public byte[] data=null;
		
		public UnHttpRPCData(long sessionID, int tokenID, int command) {
			super();
			this.sessionID = sessionID;
			this.tokenID = tokenID;
			this.command = command;
			this.data=new byte[0];
		}

		public UnHttpRPCData(long sessionID, int tokenID, int command,
				byte[] data) {
			super();
			this.sessionID = sessionID;
			this.tokenID = tokenID;
			this.command = command;
			this.data = data;
		}

		public UnHttpRPCData(long sessionID, int tokenID, int command,
				int status) {
			super();
			this.sessionID = sessionID;
			this.tokenID = tokenID;
			this.command = command;
			this.status = status;
			this.data=new byte[0];
		}
		
		public UnHttpRPCData(long sessionID, int tokenID, int command,
				int status, byte[] data) {
			super();
			this.sessionID = sessionID;
			this.tokenID = tokenID;
			this.command = command;
			this.status = status;
			this.data = data;
		}

	}

	/**
	 * Passes the same string as both key arguments of the AES helper, and decryptData mirrors
	 * this, so both ends need the same key string.
	 */
	public static byte[] encryptData(String aes,byte[] data) throws Exception {
		return ExdDesCrpAESSimple.szyfruj(data, aes,aes);
	}

	public static byte[] decryptData(String aes,byte[] data) throws Exception {
		return ExdDesCrpAESSimple.deszyfruj(data, aes,aes);
	}

	/**
	 * Header bytes: 0 is the compliance byte, 1-4 the session id, 5-6 the token, 7-8 the command,
	 * 9 the status, 10 the CRC8 of bytes 0-9, and 11-15 are zero.
	 */
	public static byte[] writeUnHttpRPCDataResponseToServerCmdAlign16(UnHttpRPCData urpcd) throws Exception {
		ByteArrayOutputStream bot = new ByteArrayOutputStream();
		DataOutputStream dot = new DataOutputStream(bot);
		
		dot.write(NumberConv.writeNByteOfIntToBufferM(1, 0)); //ComplianceNum
		dot.write(NumberConv.writeNByteOfLongToBufferM(4, urpcd.sessionID));
		dot.write(NumberConv.writeNByteOfIntToBufferM(2, urpcd.tokenID));
		dot.write(NumberConv.writeNByteOfIntToBufferM(2, urpcd.command));
		dot.write(NumberConv.writeNByteOfIntToBufferM(1, urpcd.status));
		// Placeholder at index 10, overwritten below by the header CRC8.
		dot.write(NumberConv.writeNByteOfIntToBufferM(1, 0));
		dot.write(new byte[5]);
		
		byte[] bddHeader = bot.toByteArray();
		byte crc8h = ExdCRC.crc8(bddHeader, 0, 10);
		bddHeader[10]=crc8h;
		// reset empties the shared buffer so that each section is collected on its own.
		// DataOutputStream writes straight through to it, so nothing stays behind in the wrapper.
		bot.reset();
		dot.write(urpcd.data);
		
		
		// align to 16 bytes (AES 16Byte!)
		int dopelnienieDataLength16 = 16 - (urpcd.data.length % 16);
		// When the length is already a multiple of 16 the result is 16 and is skipped. For
		// example, 20 bytes get 12 zero bytes to reach 32, 32 bytes get none, and an empty payload
		// adds nothing.
		if(dopelnienieDataLength16>0 && dopelnienieDataLength16<16) {
			dot.write(new byte[dopelnienieDataLength16]);
		}
		
		byte[] bdata = bot.toByteArray();

		bot.reset();
		byte[] bdd=new byte[0];
		// The trailer is written only for non-empty payloads: bytes 0-3 hold the real length, 4-7
		// the CRC32 of the unpadded payload, 8 the CRC8 of bytes 0-7, and 9-15 are zero. A frame
		// with data is therefore at least 48 bytes, and one without data is exactly 16.
		if(urpcd.data.length>0) {
			dot.write(NumberConv.writeNByteOfIntToBufferM(4, urpcd.data.length));
			dot.write(NumberConv.writeNByteOfIntToBufferM(4, 0));
			dot.write(NumberConv.writeNByteOfIntToBufferM(1, 0));
			dot.write(new byte[7]);	
			bdd = bot.toByteArray();
			bot.reset();
			
			int crc32=ExdCRC.crc32(urpcd.data, 0, urpcd.data.length);
			// bdd.length-12 is offset 4 of the 16-byte trailer, the CRC32 slot. The CRC32 must be
			// stored before the trailer CRC8 is taken, because the CRC8 covers bytes 0-7, which
			// include it.
			NumberConv.writeNByteOfIntToBuffer(bdd, bdd.length-12, 4, crc32);
			// trailer
			byte crc8t = ExdCRC.crc8(bdd, 0, 8);
			bdd[8]=crc8t;
			
		}
		
		
		// Output order is header, then padded payload, then trailer.
		dot.write(bddHeader);
		dot.write(bdata);
		dot.write(bdd);
		
		return bot.toByteArray();
	}
	
	
	/**
	 * Parses a frame built like writeUnHttpRPCDataResponseToServerCmdAlign16 and throws on a
	 * non-zero compliance byte or on any CRC mismatch. Frames shorter than 48 bytes are read as
	 * header-only and yield an empty payload.
	 */
	public static UnHttpRPCData readUnHttpRPCDataResponseFromDevCmdAlign16(byte[] bdd) throws Exception {
		
		DataInputStream din = new DataInputStream(new ByteArrayInputStream(bdd));
		
		int complianceNum = NumberConv.readNByteOfIntFromBufferFully(din, 1);
		if(complianceNum!=0) throw new Exception("ComplianceNum incorrect!");
		long sessionID = NumberConv.readNByteOfLongFromBufferFully(din, 4);
		int tokenID = NumberConv.readNByteOfIntFromBufferFully(din, 2);
		int command = NumberConv.readNByteOfIntFromBufferFully(din, 2);
		int status = NumberConv.readNByteOfIntFromBufferFully(din, 1);
		byte crc8h = din.readByte();
		din.skipBytes(5);
		
		if(crc8h != ExdCRC.crc8(bdd, 0, 10)) throw new Exception("CRC8 header incorrect!");
		
		byte[] data = new byte[0];
		if(bdd.length>=48) {			
			// With the 16-byte header consumed and a 16-byte trailer left, bdd.length-32 is the
			// padded payload; for example, a 64-byte frame gives 32 payload bytes.
			data = ToolUtilsHelper.readFullyStream(din, bdd.length-32);
			int lenData = NumberConv.readNByteOfIntFromBufferFully(din, 4);
			int crc32= NumberConv.readNByteOfIntFromBufferFully(din, 4);
			byte crc8t = din.readByte();
			if(crc8t != ExdCRC.crc8(bdd, bdd.length-16, 8)) throw new Exception("CRC8 trailer incorrect!");
			// The CRC32 covers only the first lenData bytes, so the padding is excluded, and
			// copyOf then trims the padding off.
			if(crc32!=ExdCRC.crc32(data, 0, lenData)) throw new Exception("CRC32 incorrect!");
			data=Arrays.copyOf(data, lenData);
		}
		
		UnHttpRPCData ret = new UnHttpRPCData(sessionID, tokenID, command, status, data);
		return ret;
	}

	
	/**
	 * Same layout as the response writer but without a status byte: the header CRC8 covers bytes
	 * 0-8, sits at index 9, and is followed by six zero bytes.
	 */
	public static byte[] writeUnHttpRPCDataRequestToDevCmdAlign16(UnHttpRPCData urpcd) throws Exception {
		ByteArrayOutputStream bot = new ByteArrayOutputStream();
		DataOutputStream dot = new DataOutputStream(bot);
		
		dot.write(NumberConv.writeNByteOfIntToBufferM(1, 0)); //ComplianceNum
		dot.write(NumberConv.writeNByteOfLongToBufferM(4, urpcd.sessionID));
		dot.write(NumberConv.writeNByteOfIntToBufferM(2, urpcd.tokenID));
		dot.write(NumberConv.writeNByteOfIntToBufferM(2, urpcd.command));
		dot.write(NumberConv.writeNByteOfIntToBufferM(1, 0));
		dot.write(new byte[6]);
		
		byte[] bddHeader = bot.toByteArray();
		byte crc8h = ExdCRC.crc8(bddHeader, 0, 9);
		bddHeader[9]=crc8h;
		bot.reset();
		dot.write(urpcd.data);
		

		// align to 16 bytes (AES 16Byte!)
		int dopelnienieDataLength16 = 16 - (urpcd.data.length % 16);
		if(dopelnienieDataLength16>0 && dopelnienieDataLength16<16) {
			dot.write(new byte[dopelnienieDataLength16]);
		}
		
		byte[] bdata = bot.toByteArray();
		

		bot.reset();
		byte[] bdd=new byte[0];
		if(urpcd.data.length>0) {
			dot.write(NumberConv.writeNByteOfIntToBufferM(4, urpcd.data.length));
			dot.write(NumberConv.writeNByteOfIntToBufferM(4, 0));
			dot.write(NumberConv.writeNByteOfIntToBufferM(1, 0));
			dot.write(new byte[7]);	
			bdd = bot.toByteArray();
			bot.reset();
			

			int crc32=ExdCRC.crc32(urpcd.data, 0, urpcd.data.length);
			NumberConv.writeNByteOfIntToBuffer(bdd, bdd.length-12, 4, crc32);
			
			// trailer
			byte crc8t = ExdCRC.crc8(bdd, 0, 8);
			bdd[8]=crc8t;
		}
		
		
		dot.write(bddHeader);
		dot.write(bdata);
		dot.write(bdd);
		
		return bot.toByteArray();
	}
	
	
	/**
	 * Counterpart of writeUnHttpRPCDataRequestToDevCmdAlign16. The returned object keeps the
	 * default status because this frame has no status field.
	 */
	public static UnHttpRPCData readUnHttpRPCDataRequestFromServerCmdAlign16(byte[] bdd) throws Exception {
		
		DataInputStream din = new DataInputStream(new ByteArrayInputStream(bdd));
		
		int complianceNum = NumberConv.readNByteOfIntFromBufferFully(din, 1);
		if(complianceNum!=0) throw new Exception("ComplianceNum incorrect!");
		long sessionID = NumberConv.readNByteOfLongFromBufferFully(din, 4);
		int tokenID = NumberConv.readNByteOfIntFromBufferFully(din, 2);
		int command = NumberConv.readNByteOfIntFromBufferFully(din, 2);
		byte crc8h = din.readByte();
		din.skipBytes(6);
		
		if(crc8h != ExdCRC.crc8(bdd, 0, 9)) throw new Exception("CRC8 header incorrect!");
		
		byte[] data = new byte[0];
		if(bdd.length>=48) {			
			data = ToolUtilsHelper.readFullyStream(din, bdd.length-32);
			int lenData = NumberConv.readNByteOfIntFromBufferFully(din, 4);
			int crc32= NumberConv.readNByteOfIntFromBufferFully(din, 4);
			byte crc8t = din.readByte();
			if(crc8t != ExdCRC.crc8(bdd, bdd.length-16, 8)) throw new Exception("CRC8 trailer incorrect!");
			if(crc32!=ExdCRC.crc32(data, 0, lenData)) throw new Exception("CRC32 incorrect!");
			data=Arrays.copyOf(data, lenData);
		}
		
		UnHttpRPCData ret = new UnHttpRPCData(sessionID, tokenID, command, data);
		return ret;
	}
	
	
	
	
	
	/**
	 * Copies the array to the stream in chunks of up to 7300 bytes (1460*5) and neither flushes
	 * nor closes the stream.
	 */
	public static void writeDataBufferOutputStreamPacket(OutputStream out,byte[] data) throws IOException {
		ByteArrayInputStream idata = new ByteArrayInputStream(data);
		byte[] buffero=new byte[1460*5];
		int n = 0;
		while ((n = idata.read(buffero)) != -1) {
	         out.write(buffero, 0, n);
	    }		
	}
	
	
}
