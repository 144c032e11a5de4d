/*
 * Runs UnHttpRpcDsp behind a servlet on embedded Jetty, with the test thread acting as the device.
 * The device side frames each answer, encrypts it with the shared key, POSTs it, then decrypts and
 * unframes the reply, which carries the next command. On the server side ReadWriteScheme drives
 * the exchange, one command at a time, through executeRpcOpSinglePass. The server, URL, dispatcher
 * and pool are static, shared by both tests, created once in start() and released in stop(); the
 * scheme's log is shared too and is cleared before use.
 */
package com.al.web.tool.unv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.al.web.tool.unv.UnHttpRPCTools.UnHttpRPCData;
import com.al.web.tool.LocalJetty;

/** The reverse RPC dispatcher behind a servlet, driven by a device-side loop over HTTP. */
public class UnHttpRpcDspTest {

	/**
	 * One key shared by the servlet and the device-side encryptData and decryptData calls.
	 */
	static final String AES = "0123456789abcdef";
	/**
	 * Command codes chosen by this test: the scheme sends them, and the device loop picks its
	 * answer by them.
	 */
	static final int CMD_READ = 10, CMD_WRITE = 11;

	/** The caller's scheme: asks the device to read, then to write back what it read, reversed. */
	public static class ReadWriteScheme extends UnHttpRpcScheme {
		/**
		 * A synchronized list, because it is filled by the scheme and read by the test thread.
		 */
		static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void runScheme() throws Exception, Throwable {
			// Sends the command and its data to the device and returns the data the device
			// answered with.
			byte[] read = executeRpcOpSinglePass(CMD_READ, "reg".getBytes());
			byte[] rev = new byte[read.length];
			// Reversing the read value gives "ecived-eht-morf-ger-fo-eulav", which the device loop
			// checks when CMD_WRITE arrives.
			for (int i = 0; i < read.length; i++) rev[i] = read[read.length - 1 - i];
			byte[] ack = executeRpcOpSinglePass(CMD_WRITE, rev);
			// The fourth devid byte is the dev number the device sent in its hello.
			log.add("dev=" + getDevid()[3] + " read=" + new String(read) + " ack=" + new String(ack));
			// This status is the single data byte the device gets with CMD_CLOSE.
			setStatusCloseSchemeOp(UnHttpRPCTools.STATUS_CLOSE_CMD_NEXT_CONN_NOW);
		}
	}

	public static class RpcServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			try {
				// Each POST goes to the dispatcher; its checked exceptions are wrapped because
				// doPost may only throw IOException or ServletException.
				dsp.performHttpAction(AES, this, req, resp);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	static Server server;
	static String url;
	static UnHttpRpcDsp dsp;
	static ThreadPoolExecutor pool;

	@BeforeClass
	public static void start() throws Exception {
		pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
		dsp = new UnHttpRpcDsp(pool);
		// The scheme is registered by class, so the dispatcher creates the instances for each
		// session.
		dsp.registerScheme(ReadWriteScheme.class);
		ServletContextHandler ctx = new ServletContextHandler();
		ctx.addServlet(new ServletHolder(new RpcServlet()), "/rpc");
		server = LocalJetty.start(ctx);
		url = LocalJetty.base(server) + "/rpc";
	}

	@AfterClass
	public static void stop() throws Exception {
		// The dispatcher is closed first, then the server is stopped, and only then is the pool
		// shut down.
		dsp.performCloseTask();
		server.stop();
		pool.shutdownNow();
	}

	/** One device exchange: frame, encrypt, POST, decrypt, unframe. */
	static UnHttpRPCData post(byte[] frame) throws Exception {
		// The connection timeouts fit inside each test's 30-second limit, so a stalled exchange
		// fails with a clear error instead of the test timeout.
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(10000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		try (OutputStream out = con.getOutputStream()) {
			out.write(UnHttpRPCTools.encryptData(AES, frame));
		}
		byte[] enc;
		try (InputStream in = con.getInputStream()) {
			enc = IOUtils.toByteArray(in);
		}
		// The reply is decoded as a server-to-device request frame.
		return UnHttpRPCTools.readUnHttpRPCDataRequestFromServerCmdAlign16(UnHttpRPCTools.decryptData(AES, enc));
	}

	static UnHttpRPCData send(UnHttpRPCData answer) throws Exception {
		return post(UnHttpRPCTools.writeUnHttpRPCDataResponseToServerCmdAlign16(answer));
	}

	static UnHttpRPCData init(int dev) throws Exception {
		byte[] hello = { 0, 0, 0, (byte) dev, 1, 2, 3, 9 }; // devid, version, numberAgr
		// The INIT session and token ids mark a device with no session yet; the reply to INIT is
		// the scheme's first command.
		return send(new UnHttpRPCData(UnHttpRPCTools.SESSION_ID_INIT, UnHttpRPCTools.TOKEN_ID_INIT, UnHttpRPCTools.CMD_INIT, 0, hello));
	}

	@Test(timeout = 30000)
	public void deviceLoopRunsSchemeToClose() throws Exception {
		ReadWriteScheme.log.clear();
		UnHttpRPCData req = init(7);
		List<Integer> cmds = new ArrayList<Integer>();
		// Each answer returns the sessionID, tokenID and command the server just sent, and the
		// loop stops at CMD_CLOSE.
		while (req.command != UnHttpRPCTools.CMD_CLOSE) {
			cmds.add(req.command);
			byte[] answer = req.command == CMD_READ ? "value-of-reg-from-the-device".getBytes() : "ok".getBytes();
			if (req.command == CMD_WRITE) assertEquals("ecived-eht-morf-ger-fo-eulav", new String(req.data));
			req = send(new UnHttpRPCData(req.sessionID, req.tokenID, req.command, 0, answer));
		}
		assertEquals(Integer.valueOf(CMD_READ), cmds.get(0));
		assertEquals(Integer.valueOf(CMD_WRITE), cmds.get(1));
		assertArrayEquals(new byte[] { UnHttpRPCTools.STATUS_CLOSE_CMD_NEXT_CONN_NOW }, req.data);
		assertEquals("[dev=7 read=value-of-reg-from-the-device ack=ok]", ReadWriteScheme.log.toString());
	}

	/** Frames with a bad CRC8 or CRC32, and an answer carrying the wrong token, get CMD_CLOSE with the error status. */
	@Test(timeout = 30000)
	public void badCrcAndWrongTokenAreRefused() throws Exception {
		byte[] frame = UnHttpRPCTools.writeUnHttpRPCDataResponseToServerCmdAlign16(
				new UnHttpRPCData(0, 0, UnHttpRPCTools.CMD_INIT, 0, new byte[] { 0, 0, 0, 1, 1, 2, 3, 9 }));
		// Each position gets a one-bit flip on its own copy; the dispatcher must answer with
		// CMD_CLOSE and the error status, not with an HTTP failure.
		for (int pos : new int[] { 2, 20, frame.length - 12 }) { // header, data (CRC32), trailer
			byte[] bad = frame.clone();
			bad[pos] ^= 0x01;
			UnHttpRPCData r = post(bad);
			assertEquals("byte " + pos, UnHttpRPCTools.CMD_CLOSE, r.command);
			assertArrayEquals(new byte[] { UnHttpRPCTools.STATUS_CLOSE_CMD_ERROR }, r.data);
		}
		// the frame helpers themselves refuse a bad header CRC
		byte[] req = UnHttpRPCTools.writeUnHttpRPCDataRequestToDevCmdAlign16(new UnHttpRPCData(5, 1, CMD_READ, new byte[] { 1 }));
		assertEquals(5, UnHttpRPCTools.readUnHttpRPCDataRequestFromServerCmdAlign16(req.clone()).sessionID);
		// Byte 3 lies in the header, so the CRC8 check fails and the exception message names it.
		req[3] ^= 1;
		try {
			UnHttpRPCTools.readUnHttpRPCDataRequestFromServerCmdAlign16(req);
			throw new AssertionError("bad CRC8 accepted");
		} catch (Exception e) {
			assertEquals("CRC8 header incorrect!", e.getMessage());
		}

		UnHttpRPCData cmd = init(8);
		assertEquals(CMD_READ, cmd.command);
		// The answer carries a token one above the one the server issued, which counts as a
		// mismatch.
		UnHttpRPCData r = send(new UnHttpRPCData(cmd.sessionID, cmd.tokenID + 1, cmd.command, 0, "x".getBytes()));
		assertEquals(UnHttpRPCTools.CMD_CLOSE, r.command);
		assertArrayEquals(new byte[] { UnHttpRPCTools.STATUS_CLOSE_CMD_ERROR }, r.data);
		UnHttpRpcScheme s = null;
		// The scheme for this session is found in the dispatcher's table, and the test waits until
		// its run has ended before checking that it is closed.
		for (UnHttpRpcScheme x : dsp.getSessionTableCollection()) if (x.getSessionId() == cmd.sessionID) s = x;
		s.waitForSchemeEnd();
		assertTrue(s.isSchemeClosed());
	}
}
