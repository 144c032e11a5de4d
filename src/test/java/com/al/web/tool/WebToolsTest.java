/*
 * Starts Jetty through LocalJetty, reads three servlet paths over HTTP, and also tests the colour
 * helpers directly. PushServlet sends a PNG and then a JPEG with MultipartResponse, and the client
 * cuts each part out by its Content-Length and decodes it with ImageIO. CaptureFilter wraps the
 * response in BufferedHttpResponseWrapper, lets the servlet write into the wrapper, and then sends
 * the captured text in brackets on the real response. /hello writes through the writer and /hellos
 * through the output stream, so both capture paths are covered.
 */
package com.al.web.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;

import javax.imageio.ImageIO;
import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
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

/** Multipart image push, captured servlet output and the colour helpers. */
public class WebToolsTest {

	/** Pushes a PNG frame and a JPEG frame as multipart/x-mixed-replace. */
	public static class PushServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			MultipartResponse mp = new MultipartResponse(resp);
			try {
				for (int i = 0; i < 2; i++) {
					BufferedImage img = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
					for (int x = 0; x < 8; x++)
						for (int y = 0; y < 4; y++) img.setRGB(x, y, WebToolsHelper.interpolateColorHSLBlueRed(x, 0, 7).getRGB());
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					// PNG keeps exact pixel values but JPEG at quality 0.9 does not, which is why
					// only the PNG part's colours are compared.
					if (i == 0) WebToolsHelper.writePngFromBufferedImage(img, bo);
					else WebToolsHelper.writeJpgFromBufferedImage(img, 0.9f, bo);
					mp.sendResponse(i == 0 ? "image/png" : "image/jpeg", bo.toByteArray());
				}
			} catch (Exception e) {
				// Encoding errors are wrapped so doGet keeps its IOException signature.
				throw new IOException(e);
			}
			// finish writes the closing "--End--" line that the body must end with.
			mp.finish();
		}
	}

	public static class HelloServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.getWriter().print("zażółć");
		}
	}

	/** Captures the servlet's text through BufferedHttpResponseWrapper and sends it on framed. */
	public static class CaptureFilter implements Filter {
		public void init(FilterConfig c) {
		}

		public void destroy() {
		}

		public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
			try {
				BufferedHttpResponseWrapper w = new BufferedHttpResponseWrapper((HttpServletResponse) resp);
				chain.doFilter(req, w);
				// The content type is set on the real response only after the chain has run,
				// because the servlet wrote into the wrapper. UTF-8 keeps "zażółć" intact on the
				// wire.
				resp.setContentType("text/plain; charset=UTF-8");
				resp.getWriter().print("[" + w.getOutput() + "]");
			} catch (IOException | ServletException e) {
				throw e;
			} catch (Exception e) {
				throw new ServletException(e);
			}
		}
	}

	static Server server;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		ServletContextHandler ctx = new ServletContextHandler();
		ctx.addServlet(new ServletHolder(new PushServlet()), "/push");
		ctx.addServlet(new ServletHolder(new HelloServlet()), "/hello");
		ctx.addFilter(CaptureFilter.class, "/hello", EnumSet.of(DispatcherType.REQUEST));
		ctx.addServlet(new ServletHolder(new HttpServlet() {
			// Writes raw bytes through getOutputStream, the second path the wrapper must capture.
			protected void doGet(HttpServletRequest q, HttpServletResponse r) throws IOException { r.getOutputStream().write("bytes".getBytes()); }
		}), "/hellos");
		ctx.addFilter(CaptureFilter.class, "/hellos", EnumSet.of(DispatcherType.REQUEST));
		server = LocalJetty.start(ctx);
		base = LocalJetty.base(server);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static int indexOf(byte[] a, byte[] p, int from) {
		for (int i = from; i <= a.length - p.length; i++)
			if (Arrays.equals(Arrays.copyOfRange(a, i, i + p.length), p)) return i;
		return -1;
	}

	@Test(timeout = 20000)
	public void multipartImagePush() throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + "/push").openConnection();
		con.setReadTimeout(5000);
		// The boundary is named End and follows the semicolon with no space.
		assertEquals("multipart/x-mixed-replace;boundary=End", con.getContentType());
		byte[] body;
		try (InputStream in = con.getInputStream()) {
			body = IOUtils.toByteArray(in);
		}
		// ISO-8859-1 maps each byte to exactly one char, so indexes in text are also byte offsets
		// into body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("\r\n--End\r\nContent-Type: image/png\r\nContent-Length: "));
		// After the last part comes its trailing boundary line, then the closing --End-- that
		// finish writes.
		assertTrue(text.endsWith("\r\n--End\r\n--End--\r\n"));
		// each part's Content-Length bytes decode back to the 8x4 image
		String[] types = { "image/png", "image/jpeg" };
		int pos = 0;
		for (String type : types) {
			pos = text.indexOf("Content-Type: " + type + "\r\nContent-Length: ", pos);
			// Adding 16 skips the length of "Content-Length: ".
			int lenStart = text.indexOf("Content-Length: ", pos) + 16;
			int lenEnd = text.indexOf("\r\n", lenStart);
			int len = Integer.parseInt(text.substring(lenStart, lenEnd));
			// Adding 4 skips the CRLF ending the length line and the empty CRLF line before the
			// image data.
			int dataStart = lenEnd + 4;
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(Arrays.copyOfRange(body, dataStart, dataStart + len)));
			assertEquals(8, img.getWidth());
			// Each part's data is followed directly by CRLF and the next boundary, 9 chars in all.
			assertEquals("\r\n--End\r\n", text.substring(dataStart + len, dataStart + len + 9));
			if (type.equals("image/png")) {
				assertEquals(Color.BLUE.getRGB(), img.getRGB(0, 0));
				assertEquals(Color.RED.getRGB(), img.getRGB(7, 3));
			}
			pos = dataStart + len;
		}
	}

	@Test(timeout = 20000)
	public void bufferedResponseWrapperCapturesOutput() throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + "/hello").openConnection();
		con.setReadTimeout(5000);
		try (InputStream in = con.getInputStream()) {
			assertEquals("[zażółć]", IOUtils.toString(in, StandardCharsets.UTF_8));
		}
	}

	@Test(timeout = 20000)
	public void bufferedResponseWrapperCapturesOutputStream() throws Exception {
		try (InputStream in = new URL(base + "/hellos").openStream()) {
			assertEquals("[bytes]", IOUtils.toString(in, StandardCharsets.UTF_8));
		}
	}

	/** HSL maths: blue -> red across the range passes green at the middle; colours from hex strings. */
	@Test
	public void colourInterpolation() {
		// Values outside the range are clamped: -3 gives blue and 99 gives red. The midpoint 5 of
		// 0..10 gives pure green.
		assertEquals(Color.BLUE, WebToolsHelper.interpolateColorHSLBlueRed(-3, 0, 10));
		assertEquals(Color.GREEN, WebToolsHelper.interpolateColorHSLBlueRed(5, 0, 10));
		assertEquals(Color.RED, WebToolsHelper.interpolateColorHSLBlueRed(99, 0, 10));
		// The second argument becomes the colour's alpha.
		assertEquals(new Color(0xFF, 0x48, 0x48, 10), WebToolsHelper.getColorFromStringHash("#FF4848", 10));
		assertEquals(WebToolsHelper.getColorFromStringHash("#872187", 255), WebToolsHelper.getNextColorByDiff(8, 255));
	}
}
