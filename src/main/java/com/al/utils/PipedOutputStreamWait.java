package com.al.utils;

import java.io.IOException;
import java.io.OutputStream;

/** The writing end of a PipedInputStreamWait pipe. */
public class PipedOutputStreamWait extends OutputStream {

	private PipedInputStreamWait sink;

	void connect(PipedInputStreamWait sink) {
		this.sink = sink;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if (sink == null) throw new IOException("Pipe not connected");
		sink.receive(b, off, len);
	}

	/** The writing side signals a failure: the reader gets it as an IOException. */
	public void sygnalizeException(Exception ex) {
		if (sink != null) sink.sygnalizeExceptionFromWriter(ex);
	}

	@Override
	public void close() throws IOException {
		if (sink != null) sink.close();
	}
}
