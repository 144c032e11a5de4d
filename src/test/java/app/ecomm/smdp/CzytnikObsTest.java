package app.ecomm.smdp;

import static org.junit.Assert.*;

import app.com.tools.JniPortCom;

import com.al.utils.ExdCRC;

import org.junit.BeforeClass;
import org.junit.Test;

/** CzytnikObs against the card reader stand-in through JniPortCom (stubs/jniportcom). */
public class CzytnikObsTest {

	@BeforeClass
	public static void load() throws Throwable {
		JniPortCom.load();
	}

	@Test(timeout = 30000)
	public void crcCheckedBlocksAndDallasLockAgainstTheReader() throws Exception {
		try (ReaderStandIn reader = new ReaderStandIn()) {
			CzytnikObs c = CzytnikObs.getInstanceApp();
			try {
				c.openPort(null);
				c.checkVersionExcpClose();
				String id = c.getIdentyfikatorZapisOdczyt();
				assertEquals("0123456789AB", id);

				byte[] blok = new byte[32];
				for (int i = 0; i < 31; i++)
					blok[i] = (byte) (i * 7 + 1);
				ExdCRC.crc8ModifyBufferLastByte(blok, 32);
				assertTrue(c.writeBlockRepeatCrcChk(9, blok));
				assertArrayEquals(blok, c.readBlockRepeatCrcChk(9));

				// a block whose last byte is not its CRC8 is refused both ways
				byte[] bad = blok.clone();
				bad[31] ^= 0x55;
				assertFalse(c.writeBlockRepeatCrcChk(10, bad));
				assertNull(c.readBlockRepeatCrcChk(10));

				assertTrue(c.lockDallas(id));
				assertTrue(c.unlockDallas());
			} finally {
				c.closePort();
			}
		}
	}

	@Test(timeout = 30000)
	public void replyFrameWithBadCrcIsRejected() throws Exception {
		try (ReaderStandIn reader = new ReaderStandIn()) {
			CzytnikObs c = CzytnikObs.getInstanceApp();
			try {
				c.openPort(reader.port);
				reader.command("n");
				try {
					c.getIdentyfikator();
					fail("a frame with a bad CRC was taken");
				} catch (Exception expected) {
				}
				reader.command("n");
				assertEquals("0123456789AB", c.getIdentyfikator());
			} finally {
				c.closePort();
			}
		}
	}
}
