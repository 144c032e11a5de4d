/*
 * Drives a reader device over a serial port: each synchronized public method sends one framed
 * command through the inner CzytnikProtocolObs and reads one reply frame. The reply's fields
 * (flags, fCode, results) are stored on that protocol object and inspected right after the call. A
 * false return from the protocol means no usable reply, and that becomes an exception carrying a
 * Lang message. openPort must succeed before any other call. The two RepeatCrcChk methods retry a
 * read or write up to five times and check the data's CRC byte before accepting it.
 */
package app.ecomm.smdp;

import app.com.Lang;
import app.com.tools.JniPortCom;

import com.al.utils.EncDec;
import com.al.utils.ExdCRC;
import com.al.utils.NumberConv;
import com.al.utils.ThreadExd;

import java.util.Arrays;

public class CzytnikObs {
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	static public CzytnikObs getInstanceApp()
	{
		if(instanceApp==null)
			instanceApp=new CzytnikObs();
		return instanceApp;
	}
	static CzytnikObs instanceApp=null;
	CzytnikProtocolObs czytnikProtocolObs=null;	
	
	public CzytnikObs() {		
		czytnikProtocolObs=new CzytnikProtocolObs();
	}
	synchronized public void openPort(String port) throws Exception
	{
		if(czytnikProtocolObs.openPort(port)<0)
			throw new Exception(Lang.blad_otwarcia_portu);
	}
	synchronized public void closePort()
	{
		czytnikProtocolObs.closePort();
	}

	synchronized public void checkVersionExcpClose() throws Exception
	{
		if(czytnikProtocolObs.getVersion())
		{
			// The two version bytes are joined as decimal numbers, so the reply bytes {1,1} give
			// "1.1", the only version accepted; on a mismatch or no reply the port is closed
			// before the exception is thrown.
			String wersja=czytnikProtocolObs.results[0]+"."+czytnikProtocolObs.results[1];
			if(!wersja.equals("1.1"))
			{
				closePort();
				throw new Exception(Lang.niezgodne_urzadzenie);
			}
		}
		else
		{
			closePort();					
			throw new Exception(Lang.brak_odpowiedzi_od_urzadzenia);
		}
	}
				
	synchronized public String getIdentyfikator() throws Exception
	{
		if(czytnikProtocolObs.getIdentyfikator(CzytnikProtocolObs.FLAG_USTAL_UID))
		{
			// A flags value of zero in the reply yields null; otherwise the six identifier bytes
			// are returned as a hex string.
			if(czytnikProtocolObs.flags!=0)
				return EncDec.bytesToHexString(czytnikProtocolObs.results);
			else
				return null;
		}
		throw new Exception(Lang.brak_odpowiedzi_od_urzadzenia);
	}
	
	synchronized public boolean isReadWriteIdentyfikator() throws Exception
	{
		// Sends no command and reads only the flags and fCode of the last reply received.
		if(((czytnikProtocolObs.flags&0x02)==0x02)&&(czytnikProtocolObs.fCode==0x0c))
			return true;
		else
			return false;
	}
	
	synchronized public String getIdentyfikatorZapisOdczyt() throws Exception
	{
		if(czytnikProtocolObs.getIdentyfikator(CzytnikProtocolObs.FLAG_USTAL_UID))
		{
			if(((czytnikProtocolObs.flags&0x02)==0x02)&&(czytnikProtocolObs.fCode==0x0c))
				return EncDec.bytesToHexString(czytnikProtocolObs.results);
			else
				return null;
		}
		throw new Exception(Lang.brak_odpowiedzi_od_urzadzenia);	
	}
	
	synchronized public boolean lockDallas(String identyfiaktor) throws Exception
	{
		// The hex string must decode to at least six bytes, because sendCmd copies six bytes from
		// it. Returns whether bit 0x02 is set in the reply flags.
		if(czytnikProtocolObs.lock(EncDec.hexStringToBytes(identyfiaktor), (byte)0x02))		
			return (czytnikProtocolObs.flags&0x02)==0x02;
		else
			throw new Exception(Lang.brak_odpowiedzi_od_urzadzenia);
	}
	
	synchronized public boolean unlockDallas() throws Exception
	{
		// Sends six zero bytes with the no-UID flag; success means bit 0x02 is clear in the reply
		// flags.
		if(czytnikProtocolObs.lock(new byte[6], CzytnikProtocolObs.FLAG_NIE_USTAL_UID))		
			return (czytnikProtocolObs.flags&0x02)!=0x02;
		else
			throw new Exception(Lang.brak_odpowiedzi_od_urzadzenia);
	}
	
	synchronized public boolean writeBlock(int numerBloku,byte[] buf) throws Exception
	{
		if(czytnikProtocolObs.writeBlock(numerBloku, buf))
		{
			if((czytnikProtocolObs.flags&0x02)!=0x02)
				return false;
			else
				return true;
		}
		throw new Exception(Lang.brak_odpowiedzi_od_urzadzenia);
	}
	
	synchronized public byte[] readBlock(int numer) throws Exception
	{
		if(czytnikProtocolObs.readBlock(numer))
		{
			if((czytnikProtocolObs.flags&0x02)!=0x02)
				return null;
			else
				return czytnikProtocolObs.results;
		}
		throw new Exception(Lang.brak_odpowiedzi_od_urzadzenia);
	}
	
	synchronized public byte[] readBlockRepeatCrcChk(int adres) throws Exception
	{
		byte buf[]=null;
		
		// A block is accepted only if it is non-null, its last byte passes the CRC8 check over the
		// block, and a second read returns identical bytes. A missing reply throws out of the loop
		// instead of being retried. Each failed try waits 200 ms, plus 500 ms more when no
		// read-write identifier is present.
		for(int n=0;n<5;n++)
		{
			buf=readBlock(adres);
			if((buf!=null)&&(ExdCRC.testCrc8BufferLastByteOffset(buf, 0, buf.length))&&(Arrays.equals(readBlock(adres), buf)))
				return buf;
	
			if(getIdentyfikatorZapisOdczyt()==null)
				ThreadExd.sleepWithoutExcp(500);
			ThreadExd.sleepWithoutExcp(200);
		}
		
		return null;
	}

	synchronized public boolean writeBlockRepeatCrcChk(int adres,byte blok[]) throws Exception
	{
		byte buf_ch[]=null;
		
		for(int n=0;n<5;n++)
		{
			// The result of the write is ignored; success is judged only by reading the block
			// back, so blok must already carry a valid CRC8 in its last byte.
			writeBlock(adres,blok);
			
			buf_ch=readBlock(adres);
			
			if((Arrays.equals(buf_ch, blok))&&(ExdCRC.testCrc8BufferLastByteOffset(buf_ch, 0, buf_ch.length)))
				return true;
				
			if(getIdentyfikatorZapisOdczyt()==null)
				ThreadExd.sleepWithoutExcp(500);
				
			ThreadExd.sleepWithoutExcp(200);
		}		
		
		return false;
	}
	
	/**
	 * Builds and parses frames of the form 0xaa, total length, command, payload, CRC byte. The
	 * fields below hold the last reply and are overwritten by each command.
	 */
	public class CzytnikProtocolObs
	{
		public static final byte FLAG_NIE_USTAL_UID=0x00;
		public static final byte FLAG_USTAL_UID=0x23;
		
		public static final byte CMD_GET_IDENT=(byte) 0x49;
		public static final byte CMD_LOCK=(byte) 0x4c;
		public static final byte CMD_READ=(byte) 0x52;
		public static final byte CMD_WRITE=(byte) 0x57;
		public static final byte CMD_GET_VERSION=(byte) 0x56;
		
		boolean czyPortOtwarty=false;
		JniPortCom jniPortCom=null;
		
		public int flags=0;
		public int fCode=0;
		public byte[] results=new byte[0];;
		
		/**
		 * Any existing port object is closed and destroyed, and a fresh one is created. The port
		 * opens at 57600 with the "S1" setting, and a null name becomes "". A status of 0 marks
		 * the port open and is returned as is.
		 */
		public int openPort(String port)
		{		
			if((jniPortCom!=null)&&(jniPortCom.isInit()))
			{
				jniPortCom.close();
				jniPortCom.destroy();
				jniPortCom=null;
				czyPortOtwarty=false;
			}
			else
			{
				jniPortCom=null;
				czyPortOtwarty=false;
			}
			
			if(jniPortCom==null)
			{
				jniPortCom=new JniPortCom();
				jniPortCom.init();				
			}
			
			int status=jniPortCom.open((port!=null)?port:"", "S1", false, 57600, false);
			if(status==0)
				czyPortOtwarty=true;
			return status;
		}
		
		public void closePort()
		{						
			if((jniPortCom!=null)&&(jniPortCom.isInit()))
			{
				jniPortCom.close();
				jniPortCom.destroy();
				jniPortCom=null;
				czyPortOtwarty=false;
			}
			else
			{
				jniPortCom=null;
				czyPortOtwarty=false;
			}
		}
		
		public boolean sendCmd(byte cmd,byte flag,byte datas[])
		{
			// Frame lengths include the header and the CRC byte. For example, READ is 7 bytes:
			// 0xaa, 7, 0x52, three address bytes, then the CRC; WRITE is 39 bytes: 3 header bytes,
			// 3 address bytes, 32 data bytes and the CRC.
			byte tempBuf[]=new byte[40];
			

			switch(cmd)
			{
				case CMD_GET_IDENT:
					tempBuf[1]=5;
					tempBuf[3]=flag;
					break;
				case CMD_LOCK:
					tempBuf[1]=11;
					tempBuf[3]=flag;
					System.arraycopy(datas, 0, tempBuf, 4, 6);
					break;
				case CMD_READ:
					tempBuf[1]=7;
					System.arraycopy(datas, 0, tempBuf, 3, 3);
					break;
				case CMD_WRITE:
					tempBuf[1]=39;
					System.arraycopy(datas, 0, tempBuf, 3, 35);
					break;					
				case CMD_GET_VERSION:
					tempBuf[1]=4;
					break;						
				default:
					return false;
			}
			tempBuf[0]=(byte)0xaa;
			tempBuf[2]=cmd;
	
			int txLen=tempBuf[1];
			// Fills the CRC byte at the end of the first txLen bytes, so only the frame itself is
			// sent.
			ExdCRC.crc8ModifyBufferLastByte(tempBuf, txLen);
			{
				if(jniPortCom.writeBytes(tempBuf, 0, txLen, 1000)>0)		
					return true;	
				else
					return false;
			}
		}
		
		public boolean getCmd(byte datas[],byte cmd)
		{
			byte tempBuf[]=new byte[40];
			int recvLen;
			
			// Skips bytes one at a time until it finds the 0xaa start byte, then reads the length
			// byte and the remaining length-2 bytes. Any 1000 ms read timeout returns false. A
			// frame longer than datas is dropped and the search goes on.
			do
			{
				if(jniPortCom.readBytes(tempBuf, 0, 1, 1000)>0)
				{
					if(tempBuf[0]==(byte)0xaa)
					{
						if(jniPortCom.readBytes(tempBuf, 0, 1, 1000)>0)
						{
							recvLen=NumberConv.byte2unsignedInt(tempBuf[0]);
			
							if(jniPortCom.readBytes(tempBuf, 0, recvLen-2, 1000)==recvLen-2)
							{
								if(datas.length<recvLen)
									continue;
								datas[0]=(byte)0xaa;
								datas[1]=(byte)recvLen;
								System.arraycopy(tempBuf, 0, datas, 2, recvLen-2);
								// The frame is rebuilt in datas so that the CRC is checked over
								// the whole frame, and the echoed command must match the one sent.
								if(ExdCRC.testCrc8BufferLastByteOffset(datas, 0, recvLen))
								{	
									if(datas[2]==cmd)
										return true;
									else
										return false;															
								}
								else
									return false;																		
							}
							else
								return false;
						}
						else
							return false;
					}	
				}
				else
					return false;
			}while(true);			
		}
		
		public boolean getIdentyfikator(byte flag)
		{
			byte cmd=CMD_GET_IDENT;
			byte datas[]=new byte[40];
		
			if(sendCmd(cmd,flag,datas))
			{
				if(getCmd(datas,cmd))
				{
					// Reply layout: datas[3] holds the flags, datas[4] the fCode, and datas[5..10]
					// the six identifier bytes.
					flags=datas[3];
					fCode=datas[4];
			
					results=new byte[6];
					System.arraycopy(datas, 5, results, 0, 6);
					
					return true;
				}
				else
					return false;
			}
			else
				return false;
		}
		
		public boolean lock(byte idn[],byte flag)
		{
			byte cmd=CMD_LOCK;
			byte datas[]=new byte[40];
		
			if(sendCmd(cmd,flag,idn))
			{
				if(getCmd(datas,cmd))
				{
					flags=datas[3];
				
					results=new byte[0];
					return true;
				}
				else
					return false;
			}
			else
				return false;
		}
		
		public boolean readBlock(int addr)
		{
			byte cmd=CMD_READ;
			byte datas[]=new byte[40];
		
			// The address is written little-endian into the first three bytes, which sendCmd
			// copies to frame offset 3.
			NumberConv.writeNByteOfIntLittleEndianToBuffer(datas, 0, 3, addr);
		
			if(sendCmd(cmd,(byte)0x00,datas))
			{
				if(getCmd(datas,cmd))
				{
					flags=datas[3];
				
					results=new byte[32];
					// The 32 block bytes start after the flags byte at offset 4.
					System.arraycopy(datas, 4, results, 0, 32);
									
					return true;
				}
				else
					return false;
			}
			else
				return false;
		}
		
		public boolean writeBlock(int addr,byte[] datar)
		{
			byte cmd=CMD_WRITE;
			byte datas[]=new byte[40];
		
			NumberConv.writeNByteOfIntLittleEndianToBuffer(datas, 0, 3, addr);
			// Copies exactly 32 bytes, so datar must hold at least 32 bytes.
			System.arraycopy(datar, 0, datas, 3, 32);
		
			if(sendCmd(cmd,(byte)0x00,datas))
			{
				if(getCmd(datas,cmd))
				{
					flags=datas[3];	
					
					results=new byte[0];
					return true;
				}
				else
					return false;
			}	
			else
				return false;
		}
		
		public boolean getVersion()
		{			
			byte cmd=CMD_GET_VERSION;
			byte datas[]=new byte[40];
		
			// Passing null is allowed here because the GET_VERSION case copies no payload.
			if(sendCmd(cmd,(byte)0x00,null))
			{
				if(getCmd(datas,cmd))
				{				
					results=new byte[2];
					System.arraycopy(datas, 3, results, 0, 2);
									
					return true;
				}
				else
					return false;
			}
			else
				return false;
		}
	}
}
