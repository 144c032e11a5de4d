package app.com.tools;

import static org.junit.Assert.*;

import app.ecomm.smdp.ReaderStandIn;

import com.al.utils.ExdCRC;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The serial wrappers over a pty (the reader stand-in) through JniPortCom (stubs/jniportcom). */
public class IORS232NonBlockTest {

	static byte[] request = { (byte) 0xaa, 4, 'V', 0 };
	static byte[] reply = { (byte) 0xaa, 6, 'V', 1, 1, 0 };

	@BeforeClass
	public static void load() throws Throwable {
		JniPortCom.load();
		ExdCRC.crc8ModifyBufferLastByte(request, request.length);
		ExdCRC.crc8ModifyBufferLastByte(reply, reply.length);
	}

	@Test(timeout = 20000)
	public void queuesMoveBytesAndAnIOErrorIsQueued() throws Exception {
		ReaderStandIn reader = new ReaderStandIn();
		IORS232NonBlock io = new IORS232NonBlock(reader.port, 57600);
		try {
			io.start();
			assertTrue(io.isComPortOpened());
			io.getDataOut().addTail(request);
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			while (got.size() < reply.length)
				got.write((byte[]) io.getDataIn().removeHeadWait(5000));
			assertArrayEquals(reply, got.toByteArray());

			reader.close();
			assertTrue(io.getDataIn().removeHeadWait(5000) instanceof Exception);
		} finally {
			io.stop();
			reader.close();
		}
	}

	@Test(timeout = 20000)
	public void pipesMoveBytesAndAnIOErrorIsReported() throws Exception {
		ReaderStandIn reader = new ReaderStandIn();
		IORS232NonBlockPipe io = new IORS232NonBlockPipe(reader.port, 57600);
		try {
			io.start();
			assertEquals(reader.port, io.getComPortOpended());
			io.getOutputStream().write(request);
			InputStream in = io.getInputStream();
			byte[] got = new byte[reply.length];
			for (int n = 0; n < got.length; )
				n += in.read(got, n, got.length - n);
			assertArrayEquals(reply, got);
			assertFalse(io.isExceptionErrorIO());

			reader.close();
			while (!io.isExceptionErrorIO())
				Thread.sleep(50);
			try {
				io.checkExceptionErrorIO();
				fail("no I/O error reported");
			} catch (IORS232NonBlockException expected) {
			}
		} finally {
			io.stop();
			reader.close();
		}
	}
}
