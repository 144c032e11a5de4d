package app.ecomm.smdp;

import static org.junit.Assert.*;

import app.com.tools.JniPortCom;
import app.pellavio.AManagerObsHandlerObs;
import app.pellavio.WsProbe;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The smdprfd module as the manager joins it (LocalHttpHandlerObs + SMDPRFDReaderHandlerObs),
 * a websocket client on 127.0.0.1:9874 / 9875, CzytnikObs -> JniPortCom -> the reader stand-in.
 */
public class SMDPRFDReaderHandlerObsTest {

	ReaderStandIn reader;
	AManagerObsHandlerObs[] handlers;
	WsProbe probe;

	@BeforeClass
	public static void load() throws Throwable {
		JniPortCom.load();
	}

	@Before
	public void start() throws Exception {
		reader = new ReaderStandIn();
		handlers = new AManagerObsHandlerObs[] { new LocalHttpHandlerObs(), new SMDPRFDReaderHandlerObs() };
		for (AManagerObsHandlerObs h : handlers) {
			h.initPrefix(null);
			h.start();
		}
	}

	@After
	public void stop() throws Exception {
		if (probe != null)
			probe.close();
		for (AManagerObsHandlerObs h : handlers)
			h.stop();
		reader.close();
	}

	void connect(String uri) throws Exception {
		if (probe != null) {
			probe.close();
			Thread.sleep(500); // the module sees the client gone and closes the port
		}
		probe = new WsProbe(uri, 6000);
	}

	void send(String json) throws Exception {
		probe.send(json);
	}

	/** Next smdprfd message with this cmd (and status, if given); others are skipped. */
	JsonObject await(String cmd, String status) throws Exception {
		while (true) {
			JsonObject m = JsonParser.parseString(probe.next(15000)).getAsJsonObject();
			if ("smdprfd".equals(m.get("cls").getAsString()) && cmd.equals(m.get("cmd").getAsString())
					&& (status == null || status.equals(m.get("status").getAsString())))
				return m;
			assertFalse("failed: " + m, "statusop".equals(cmd) && "statusop".equals(m.get("cmd").getAsString())
					&& "smdprfd".equals(m.get("cls").getAsString()));
		}
	}

	byte[] readData(int offset, int size) throws Exception {
		send("{\"cls\":\"smdprfd\",\"cmd\":\"readdata\",\"offset\":" + offset + ",\"datasize\":" + size + "}");
		await("progress", null);
		byte[] data = Base64.getMimeDecoder().decode(await("readdata", null).get("data").getAsString());
		await("statusop", "COMPLETE");
		return data;
	}

	void writeData(int offset, byte[] data) throws Exception {
		send("{\"cls\":\"smdprfd\",\"cmd\":\"writedata\",\"offset\":" + offset + ",\"data\":\""
				+ Base64.getEncoder().encodeToString(data) + "\"}");
		await("progress", null);
		await("statusop", "COMPLETE");
	}

	@Test(timeout = 90000)
	public void identReadAndWriteOverWsAndWss() throws Exception {
		byte[] data = new byte[64];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 3 + 7);
		for (String uri : new String[] { "ws://127.0.0.1:9874/websocket", "wss://127.0.0.1:9875/websocket" }) {
			connect(uri);
			await("statussys", "ok");
			JsonObject ident = await("ident", null);
			assertEquals("0123456789AB", ident.get("ident").getAsString());
			assertTrue(ident.get("isrw").getAsBoolean());

			writeData(4, data);
			assertArrayEquals(data, readData(4, 64));
			data[0]++;
		}
	}

	@Test(timeout = 90000)
	public void partialBlockAbortCardRemovalAndPortFaults() throws Exception {
		connect("ws://127.0.0.1:9874/websocket");
		await("statussys", "ok");
		await("ident", null);

		// a partial last block keeps the card's other bytes; reads come back in whole blocks
		byte[] full = new byte[64];
		Arrays.fill(full, (byte) 0x5a);
		writeData(0, full);
		byte[] part = new byte[40];
		Arrays.fill(part, (byte) 0x11);
		writeData(0, part);
		byte[] back = readData(0, 40);
		assertEquals(64, back.length);
		assertArrayEquals(part, Arrays.copyOfRange(back, 0, 40));
		assertArrayEquals(Arrays.copyOfRange(full, 40, 64), Arrays.copyOfRange(back, 40, 64));

		// abortall stops a long read: the next answer is the short read sent after it
		send("{\"cls\":\"smdprfd\",\"cmd\":\"readdata\",\"offset\":0,\"datasize\":8192}");
		await("progress", null);
		send("{\"cls\":\"smdprfd\",\"cmd\":\"abortall\"}");
		Thread.sleep(500);
		send("{\"cls\":\"smdprfd\",\"cmd\":\"readdata\",\"offset\":0,\"datasize\":32}");
		assertEquals(32, Base64.getMimeDecoder().decode(await("readdata", null).get("data").getAsString()).length);
		await("statusop", "COMPLETE");

		// a read sent during another read runs after it
		send("{\"cls\":\"smdprfd\",\"cmd\":\"readdata\",\"offset\":0,\"datasize\":320}");
		await("progress", null);
		send("{\"cls\":\"smdprfd\",\"cmd\":\"readdata\",\"offset\":0,\"datasize\":32}");
		assertEquals(320, Base64.getMimeDecoder().decode(await("readdata", null).get("data").getAsString()).length);
		assertEquals(32, Base64.getMimeDecoder().decode(await("readdata", null).get("data").getAsString()).length);

		// the card away when a read starts and back a moment later: the block is read again
		reader.command("r");
		send("{\"cls\":\"smdprfd\",\"cmd\":\"readdata\",\"offset\":0,\"datasize\":8192}");
		Thread.sleep(500);
		reader.command("i");
		assertEquals(8192, Base64.getMimeDecoder().decode(await("readdata", null).get("data").getAsString()).length);
		await("statusop", "COMPLETE");

		// the card removed during a read
		send("{\"cls\":\"smdprfd\",\"cmd\":\"readdata\",\"offset\":0,\"datasize\":8192}");
		await("progress", null);
		reader.command("r");
		await("statusop", "READ_BLOCK_ERROR");
		assertTrue(await("ident", null).get("ident").isJsonNull());
		reader.command("i");
		assertEquals("0123456789AB", await("ident", null).get("ident").getAsString());

		// a port that opens but never answers, then no device at all
		reader.command("m");
		await("statussys", "commerror");
		reader.close();
		await("statussys", "notopen");
	}
}
