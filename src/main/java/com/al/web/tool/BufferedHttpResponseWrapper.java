/*
 * Captures a servlet's response body in memory instead of sending it to the wrapped response.
 * getWriter and getOutputStream both feed one ByteArrayOutputStream, and the writer encodes text
 * as UTF-8. Once the downstream code finishes, getOutput flushes and closes the writer and returns
 * the buffer decoded as UTF-8.
 */
package com.al.web.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class BufferedHttpResponseWrapper extends HttpServletResponseWrapper {
	PrintWriter writer = null;
	ByteArrayOutputStream baos = null;

	public BufferedHttpResponseWrapper(HttpServletResponse response) throws Exception {
		super(response);
		baos = new ByteArrayOutputStream();
		writer = new PrintWriter(new OutputStreamWriter(baos, "UTF-8"));
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		return writer;
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		return new ServletOutputStream() {
			@Override
			public void write(int b) throws IOException {
				baos.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				baos.write(b, off, len);
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setWriteListener(WriteListener listener) {
			}
		};
	}

	/**
	 * The writer buffers text, so the flush must come before toString or pending characters are
	 * lost; after the close, later writes through getWriter are discarded.
	 */
	public String getOutput() throws Exception {
		writer.flush();
		writer.close();
		return baos.toString("UTF-8");

	}
}
