package com.al.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * The reading end of a bounded pipe. A read blocks until at least one byte is there and throws
 * TimeoutIOException when the read timeout passes (0 = wait forever); a write into a full pipe
 * waits up to the write timeout. An exception signalled on one end is thrown on the other one.
 */
public class PipedInputStreamWait extends InputStream {

	private final byte[] buffer;
	private int head = 0;
	private int count = 0;
	private boolean closed = false;
	private IOException errorForReader = null;
	private IOException errorForWriter = null;
	private int readTimeout;
	private int writeTimeout;
	private int waitIOM = 1000;
	private boolean notifyAfterWriteRead = true;

	public PipedInputStreamWait(PipedOutputStreamWait src, int bufSize, int readTimeoutMs, int writeTimeoutMs) {
		this.buffer = new byte[bufSize];
		this.readTimeout = readTimeoutMs;
		this.writeTimeout = writeTimeoutMs;
		src.connect(this);
	}

	public synchronized void setReadTimeout(int readTimeoutMs) {
		this.readTimeout = readTimeoutMs;
	}

	public synchronized void setWriteTimeout(int writeTimeoutMs) {
		this.writeTimeout = writeTimeoutMs;
	}

	/** The longest single wait (ms) before the blocked end looks at the pipe again. */
	public synchronized void setWaitIOM(int waitIOM) {
		this.waitIOM = waitIOM;
	}

	/** Whether each read and write wakes the threads waiting on the other end at once. */
	public synchronized void setNotifyAfterWriteRead(boolean notifyAfterWriteRead) {
		this.notifyAfterWriteRead = notifyAfterWriteRead;
	}

	/** The reading side signals a failure: the writer gets it as an IOException. */
	public synchronized void sygnalizeException(Exception ex) {
		errorForWriter = asIOException(ex);
		notifyAll();
	}

	synchronized void sygnalizeExceptionFromWriter(Exception ex) {
		errorForReader = asIOException(ex);
		notifyAll();
	}

	private static IOException asIOException(Exception ex) {
		return (ex instanceof IOException) ? (IOException) ex : new IOException(ex.getMessage(), ex);
	}

	/** Empties the pipe and undoes the closed and error states. */
	public synchronized void clearPipe() {
		head = 0;
		count = 0;
		closed = false;
		errorForReader = null;
		errorForWriter = null;
		notifyAll();
	}

	@Override
	public synchronized void close() throws IOException {
		closed = true;
		notifyAll();
	}

	@Override
	public synchronized int available() throws IOException {
		return count;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		int r = read(one, 0, 1);
		return (r <= 0) ? -1 : (one[0] & 0xff);
	}

	@Override
	public synchronized int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) return 0;
		long deadline = (readTimeout > 0) ? System.currentTimeMillis() + readTimeout : 0;
		while (count == 0) {
			if (errorForReader != null) throw errorForReader;
			if (closed) return -1;
			waitPipe(deadline, "read");
		}
		int n = Math.min(len, count);
		for (int i = 0; i < n; i++) {
			b[off + i] = buffer[head];
			head = (head + 1) % buffer.length;
		}
		count -= n;
		if (notifyAfterWriteRead) notifyAll();
		return n;
	}

	synchronized void receive(byte[] b, int off, int len) throws IOException {
		long deadline = (writeTimeout > 0) ? System.currentTimeMillis() + writeTimeout : 0;
		while (len > 0) {
			if (errorForWriter != null) throw errorForWriter;
			if (closed) throw new IOException("Pipe closed");
			if (count == buffer.length) {
				waitPipe(deadline, "write");
				continue;
			}
			int n = Math.min(len, buffer.length - count);
			for (int i = 0; i < n; i++) {
				buffer[(head + count + i) % buffer.length] = b[off + i];
			}
			count += n;
			off += n;
			len -= n;
			if (notifyAfterWriteRead) notifyAll();
		}
	}

	private void waitPipe(long deadline, String what) throws IOException {
		long wait = waitIOM;
		if (deadline > 0) {
			long left = deadline - System.currentTimeMillis();
			if (left <= 0) throw new TimeoutIOException("Pipe " + what + " timeout");
			wait = (wait > 0) ? Math.min(wait, left) : left;
		}
		try {
			wait(wait);
		} catch (InterruptedException e) {
			throw new InterruptedIOException("Pipe " + what + " interrupted");
		}
	}
}
