package com.al.web.tool.rh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumSet;
import java.util.TimeZone;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.al.utils.GsonFactory;
import com.al.web.tool.LocalJetty;

/** Basic-auth filters, the CSS/JS bundle servlet, NoAccessServlet and the typed request wrapper on Jetty. */
public class RhServletsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Server server;
	/**
	 * Shared by the two failing servlets; reset just before the request whose servlet runs are
	 * counted.
	 */
	static int calls;
	static String base;

	/** Echoes what the filters left on the request, and a few typed parameters. */
	public static class EchoServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// The wrapper parses parameters with the shared Gson and reads dates in GMT, so a
			// given date string maps to one fixed epoch value.
			HttpServletRequestExdWrapper w = HttpServletRequestExdWrapper.getInstance(req, GsonFactory.getInstanceGsonU(),
					TimeZone.getTimeZone("GMT"));
			// A missing attribute prints as "null", giving "null:null" when no filter set a user.
			resp.getWriter().print(req.getAttribute("BasicAuthenticatorFilterOrBasicLess.user") + ":"
					+ req.getAttribute("BasicAuthenticatorFilterOrBasicLess.pass") + "|" + w.getIntegerObject("n") + "|"
					+ w.getBooleanPrimitive("b") + "|" + Arrays.toString(w.getLongArray("ls")) + "|"
					+ (w.getAsDateTime("d") == null ? null : w.getAsDateTime("d").getTime()));
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		ServletContextHandler ctx = new ServletContextHandler();
		ctx.addFilter(BasicAuthenticatorFilter.class, "/secure/*", EnumSet.of(DispatcherType.REQUEST));
		ctx.addFilter(BasicAuthenticatorFilterBasicLess.class, "/open/*", EnumSet.of(DispatcherType.REQUEST));
		ctx.addServlet(new ServletHolder(new EchoServlet()), "/secure/*");
		ctx.addServlet(new ServletHolder(new EchoServlet()), "/open/*");
		ctx.addServlet(CssJsHandler.class, "/res/*");
		ctx.addServlet(new ServletHolder(new HttpServlet() {
			protected void service(HttpServletRequest q, HttpServletResponse r) { calls++; throw new IllegalStateException("boom"); }
		}), "/secure/boom");
		ctx.addServlet(new ServletHolder(new HttpServlet() {
			protected void service(HttpServletRequest q, HttpServletResponse r) { calls++; throw new IllegalStateException("boom"); }
		}), "/open/boom");
		ctx.addServlet(NoAccessServlet.class, "/private/*");
		server = LocalJetty.start(ctx);
		base = LocalJetty.base(server);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static HttpURLConnection open(String url, String... headers) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(5000);
		// headers holds name/value pairs in order.
		for (int i = 0; i < headers.length; i += 2) con.setRequestProperty(headers[i], headers[i + 1]);
		return con;
	}

	static String body(HttpURLConnection con) throws IOException {
		try (InputStream in = con.getInputStream()) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		}
	}

	static String basic(String userPass) {
		// Encodes "user:pass" as UTF-8 and then Base64, the value form Basic authentication
		// expects.
		return "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes(StandardCharsets.UTF_8));
	}

	/** No credentials -> 401 challenge; the BasicLess filter lets it through; credentials reach the servlet. */
	@Test(timeout = 20000)
	public void basicAuthFilters() throws Exception {
		HttpURLConnection con = open(base + "/secure/x");
		assertEquals(401, con.getResponseCode());
		// The challenge names the realm BasicAuthorization.
		assertEquals("Basic realm=\"BasicAuthorization\"", con.getHeaderField("WWW-Authenticate"));
		// a value without a colon is refused too
		assertEquals(401, open(base + "/secure/x", "Authorization", basic("nocolon")).getResponseCode());
		// A password containing colons is accepted; the user and password print back joined as
		// "bob:a:b".
		assertTrue(body(open(base + "/secure/x", "Authorization", basic("bob:a:b"))).startsWith("bob:a:b|"));
		// With no header the BasicLess filter lets the request through and sets neither attribute.
		assertTrue(body(open(base + "/open/x")).startsWith("null:null|"));
		assertTrue(body(open(base + "/open/x", "Authorization", basic("ann:pw"))).startsWith("ann:pw|"));
	}

	@Test(timeout = 20000)
	public void servletFailureBehindFilters() throws Exception {
		// A servlet exception behind the filter surfaces as 500, not 401.
		assertEquals(500, open(base + "/secure/boom", "Authorization", basic("bob:pw")).getResponseCode());
		calls = 0;
		assertEquals(500, open(base + "/open/boom", "Authorization", basic("ann:pw")).getResponseCode());
		// The failing servlet ran exactly once for this request.
		assertEquals(1, calls);
	}

	/** Typed parameters through HttpServletRequestExdWrapper. */
	@Test(timeout = 20000)
	public void typedRequestParameters() throws Exception {
		// After URL decoding, ls is the JSON array "[1,2,3]" and d is "2000-01-01 00:00:00", which
		// read in GMT is 946684800000 ms after the epoch.
		String q = "?n=42&b=TRUE&ls=%5B1%2C2%2C3%5D&d=2000-01-01%2000%3A00%3A00";
		assertEquals("null:null|42|true|[1, 2, 3]|946684800000", body(open(base + "/open/x" + q)));
		// An unparseable n gives null, b=1 is not read as true, and the absent ls and d give null.
		assertEquals("null:null|null|false|null|null", body(open(base + "/open/x?n=x&b=1")));
	}

	@Test(timeout = 20000)
	public void noAccessServlet() throws Exception {
		assertEquals("No Access", body(open(base + "/private/anything")));
	}

	/** Links for a set of files, the joined body with an ETag, 304 on a repeat. */
	@Test(timeout = 20000)
	public void cssJsBundle() throws Exception {
		File dir = tmp.newFolder("web");
		File a = new File(dir, "a.css"), b = new File(dir, "b.css");
		Files.write(a.toPath(), "body{}".getBytes(StandardCharsets.UTF_8));
		Files.write(b.toPath(), "p{}".getBytes(StandardCharsets.UTF_8));
		ArrayList<File> ls = new ArrayList<File>(Arrays.asList(a, b));
		ArrayList<String> ignore = new ArrayList<String>();

		// With the first flag false, both files are joined behind one link tag whose href is
		// "/res" + "/css" with a file key. With the last flag false the whole tag is returned,
		// while true below returns only the href.
		ArrayList<String> tags = CssJsHandler.generateCssLinkJoin(ls, "/css", "/res", ignore, false, false, false, "media=\"all\"");
		assertEquals(1, tags.size());
		assertTrue(tags.get(0), tags.get(0).startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"/res/css?file="));
		String href = CssJsHandler.generateCssLinkJoin(ls, "/css", "/res", ignore, false, false, true, "").get(0);
		HttpURLConnection con = open(base + href);
		assertEquals(200, con.getResponseCode());
		// The served content type follows the bundle kind.
		assertEquals("text/css; charset=UTF-8", con.getContentType());
		String etag = con.getHeaderField("ETag");
		// Files are joined in list order, each followed by two CRLFs.
		assertEquals("body{}\r\n\r\np{}\r\n\r\n", body(con));
		// Setting the first flag gives one entry per file instead of one joined link.
		assertEquals(2, CssJsHandler.generateCssLinkJoin(ls, "/css", "/res", ignore, true, false, true, "").size());

		// A directory in the list is expanded to its files, so a.css and b.css both end up in the
		// bundle.
		String js = CssJsHandler.generateJsLinkJoin(new ArrayList<File>(Arrays.asList(dir)), "/res/js", ignore, false, false, true, "").get(0);
		assertTrue(js, js.startsWith("/res/js?file="));
		con = open(base + js);
		assertEquals("text/javascript; charset=UTF-8", con.getContentType());
		assertEquals("body{}\r\n\r\np{}\r\n\r\n", body(con));
		// In the JS variant, setting the second flag also gives one entry per file.
		assertEquals(2, CssJsHandler.generateJsLinkJoin(ls, "/res/js", ignore, false, true, true, "").size());
	}

	/** 304 only for the current ETag; a changed file changes the ETag and the link's kchange. */
	@Test(timeout = 20000)
	public void cssJsNotModifiedRules() throws Exception {
		File dir = tmp.newFolder("web304");
		File a = new File(dir, "a.js");
		Files.write(a.toPath(), "var a=1;".getBytes(StandardCharsets.UTF_8));
		ArrayList<File> ls = new ArrayList<File>(Arrays.asList(a));
		String href = CssJsHandler.generateJsLinkJoin(ls, "/res", new ArrayList<String>(), false, false, true, "").get(0);
		String etag = open(base + href).getHeaderField("ETag");
		// The ETag is sent back in quotes, as HTTP writes it; a match gives 304 and repeats the
		// same ETag.
		HttpURLConnection con = open(base + href, "If-None-Match", "\"" + etag + "\"");
		assertEquals(304, con.getResponseCode());
		assertEquals(etag, con.getHeaderField("ETag"));
		// A different ETag gets the full response.
		assertEquals(200, open(base + href, "If-None-Match", "\"0123\"").getResponseCode());

		Files.write(a.toPath(), "var a=12;".getBytes(StandardCharsets.UTF_8));
		// After the file changes, the old ETag no longer produces a 304, and the new content is
		// served.
		con = open(base + href, "If-None-Match", etag);
		assertEquals(200, con.getResponseCode());
		assertEquals("var a=12;\r\n\r\n", body(con));
		// The generated link changes with the content too, so pages built before and after the
		// edit point at different URLs.
		String href2 = CssJsHandler.generateJsLinkJoin(ls, "/res", new ArrayList<String>(), false, false, true, "").get(0);
		assertTrue(!href2.equals(href));
		// unknown key: nothing written
		assertEquals("", body(open(base + "/res?file=nope")));
		assertNull(open(base + "/res?file=nope").getHeaderField("ETag"));
	}
}
