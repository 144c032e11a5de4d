/*
 * Tests the waiting pipe pair. The PipedInputStreamWait is built around its PipedOutputStreamWait
 * and owns a bounded buffer that the output end writes into. The tests cover flow control between
 * two threads, read and write timeouts, and exceptions signalled from one end to the other. They
 * also cover close, interrupt and clearPipe, which resets the pair so the same objects can be
 * reused for the next step.
 */
package com.al.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class PipedStreamWaitTest {

	/** Bytes move through a small pipe between threads, in order, the writer blocking when full. */
	@Test(timeout = 10000)
	public void bytesFlowBetweenThreads() throws Exception {
		PipedOutputStreamWait out = new PipedOutputStreamWait();
		// The buffer holds 16 bytes; the last two arguments are the timeouts in milliseconds.
		PipedInputStreamWait in = new PipedInputStreamWait(out, 16, 0, 0);
		byte[] sent = new byte[5000];
		// A varying byte pattern, so lost or reordered chunks show up in the final array
		// comparison.
		for (int i = 0; i < sent.length; i++) sent[i] = (byte) (i * 31);
		Thread w = new Thread(() -> {
			try {
				// 3000 bytes far exceeds the 16-byte buffer, so the writer has to block again and
				// again until the reader drains it.
				out.write(sent, 0, 3000);
				out.write(sent, 3000, 2000);
				out.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		w.start();
		byte[] got = new byte[sent.length];
		int n = 0, r;
		byte[] buf = new byte[100];
		// -1 arrives only after out.close(), once the buffer has been emptied.
		while ((r = in.read(buf, 0, buf.length)) >= 0) {
			// Every read returns between 1 and the buffer capacity, never 0 before end of stream,
			// although 100 bytes are asked for.
			assertTrue(r > 0 && r <= 16);
			System.arraycopy(buf, 0, got, n, r);
			n += r;
		}
		w.join();
		assertEquals(sent.length, n);
		assertArrayEquals(sent, got);
	}

	/** Read and write timeouts throw TimeoutIOException; 0 means wait without limit. */
	@Test(timeout = 10000)
	public void readAndWriteTimeouts() throws Exception {
		PipedOutputStreamWait out = new PipedOutputStreamWait();
		PipedInputStreamWait in = new PipedInputStreamWait(out, 4, 200, 200);
		out.write(new byte[] { 1, 2 });
		byte[] buf = new byte[10];
		// Only the 2 buffered bytes come back; the read does not wait to fill all 10.
		assertEquals(2, in.read(buf, 0, 10));
		long t0 = System.currentTimeMillis();
		try {
			in.read();
			fail("read must time out");
		} catch (TimeoutIOException expected) {
		}
		// 150 ms rather than 200 leaves slack for timer granularity.
		assertTrue(System.currentTimeMillis() - t0 >= 150);
		try {
			// Six bytes go into a 4-byte buffer: 4 fit, then the writer waits for space and times
			// out, and available reports those 4 bytes.
			out.write(new byte[6]);
			fail("write into a full pipe must time out");
		} catch (TimeoutIOException expected) {
		}
		assertEquals(4, in.available());

		in.clearPipe();
		in.setReadTimeout(0);
		in.setWaitIOM(50);
		// With notify-after-write turned off and a read timeout of 0, the read must still return
		// the byte written about 400 ms later.
		in.setNotifyAfterWriteRead(false);
		Thread late = new Thread(() -> {
			ThreadExd.sleepWithoutExcp(400);
			try {
				out.write(9);
			} catch (IOException e) {
			}
		});
		late.start();
		assertEquals(9, in.read());
		late.join();
	}

	/** An exception signalled on one end reaches the other end; close wakes both; clearPipe undoes it. */
	@Test(timeout = 10000)
	public void errorCloseAndInterruptPropagation() throws Exception {
		PipedOutputStreamWait out = new PipedOutputStreamWait();
		PipedInputStreamWait in = new PipedInputStreamWait(out, 32, 0, 0);

		out.write(new byte[] { 5 });
		out.sygnalizeException(new Exception("port gone"));
		// A byte written before the exception was signalled is still delivered; the exception,
		// message intact, surfaces on the following read.
		assertEquals(5, in.read());
		try {
			in.read();
			fail("reader must get the writer's error");
		} catch (IOException e) {
			assertEquals("port gone", e.getMessage());
		}

		in.clearPipe();
		// An exception signalled on the input end makes the next write on the output end fail.
		in.sygnalizeException(new Exception("write failed"));
		try {
			out.write(1);
			fail("writer must get the reader's error");
		} catch (IOException e) {
			assertEquals("write failed", e.getMessage());
		}

		in.clearPipe();
		AtomicReference<Object> res = new AtomicReference<>();
		Thread reader = new Thread(() -> {
			try {
				res.set(in.read());
			} catch (IOException e) {
				res.set(e);
			}
		});
		reader.start();
		Thread.sleep(100);
		// Closing the input while a reader is blocked wakes it with end of stream (-1), not an
		// exception.
		in.close();
		reader.join(2000);
		assertEquals(-1, res.get());
		try {
			out.write(1);
			fail("write after close must fail");
		} catch (IOException expected) {
		}

		// clearPipe also reopens a closed pipe.
		in.clearPipe();
		out.write(7);
		assertEquals(7, in.read());

		Thread blocked = new Thread(() -> {
			try {
				res.set(in.read());
			} catch (IOException e) {
				res.set(e);
			}
		});
		blocked.start();
		Thread.sleep(100);
		// Interrupting a reader that waits without a timeout makes read throw
		// InterruptedIOException.
		blocked.interrupt();
		blocked.join(2000);
		assertTrue(res.get() instanceof InterruptedIOException);
	}
}
