/*
 * Runs real child processes through sh, so the tests need a Unix shell with tr and head.
 * RuntimeExd collects stdout and stderr as text along with the exit code. RuntimeBinExd feeds
 * bytes to stdin and collects output as bytes.
 */
package com.al.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class RuntimeExdTest {

	/** A text command with stdout, stderr and exit code; a binary one fed on stdin. */
	@Test(timeout = 20000)
	public void runsExternalProcesses() throws Exception {
		RuntimeExd r = new RuntimeExd(new String[] { "sh", "-c", "echo hello; echo zażółć; echo err >&2; exit 3" });
		r.setPrintCmdLogger(false);
		r.setPrintCmdLoggerErr(false);
		r.execute();
		// linkToProcWait blocks until the process ends and its output has been read; the binary
		// case below instead polls isZakonczony after linkToProc.
		r.linkToProcWait();
		assertTrue(r.isZakonczony());
		assertEquals(3, r.getExitValue());
		assertFalse(r.isReturnOk());
		String nl = System.getProperty("line.separator");
		// Lines come back joined with the platform line separator, and non-ASCII text survives
		// decoding.
		assertEquals("hello" + nl + "zażółć" + nl, r.getOutStd());
		assertEquals("err" + nl, r.getOutErr());
		try {
			// A missing executable already fails in execute with an IOException.
			new RuntimeExd("/nonexistent/command").execute();
			fail("a missing program must throw");
		} catch (IOException expected) {
		}

		RuntimeBinExd b = new RuntimeBinExd(new String[] { "sh", "-c", "tr a-z A-Z; echo e >&2" });
		b.setInputS(new ByteArrayInputStream("binary in\n".getBytes()));
		ByteArrayOutputStream std = new ByteArrayOutputStream();
		b.setOutbStd(std);
		b.execute();
		b.linkToProc();
		while (!b.isZakonczony()) Thread.sleep(10);
		// Expected true here, where the shell exits 0 while also writing to stderr.
		assertTrue(b.isZakonczonyOKCRetSt());
		assertEquals("BINARY IN\n", std.toString());
		assertEquals("e\n", b.getOutbError().toString());

		RuntimeBinExd big = new RuntimeBinExd(new String[] { "sh", "-c", "head -c 200000 /dev/zero" });
		big.executeWaitFor();
		// executeWaitFor returns only after all 200000 output bytes have been collected.
		assertEquals(200000, big.getOutbStd().toString().length());
	}
}
