/*
 * Tests the XStream XML client ServerHttpMgr and the JSON client ClientServerHttpMgr against two
 * servlets on embedded Jetty, where only the XML path is behind BasicAuthenticatorFilter. Both
 * servlets choose their reply by the op parameter: "boom" gives an HTTP error code, "fail" gives
 * status false with an error text, and any other op echoes what arrived. The tests expect a false
 * status to come back as an exception carrying the error text, and a non-200 reply as a
 * ServerRequestException whose message contains the code. The server is static, started once and
 * stopped after all tests.
 */
package com.al.web.tool.xmlio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.al.utils.GsonFactory;
import com.al.utils.XStreamHelper;
import com.al.web.tool.rh.BasicAuthenticatorFilter;
import com.al.web.tool.LocalJetty;

/** The XML (XStream) and JSON form-POST clients against servlets on Jetty. */
public class HttpMgrTest {

	/** Answers XStream XML of MessageReturnXmlIA; sits behind BasicAuthenticatorFilter. */
	public static class XmlServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// makeCmd's command name arrives here as the op parameter.
			String op = req.getParameter("op");
			if ("boom".equals(op)) {
				resp.sendError(500);
				return;
			}
			MessageReturnXmlIA r = new MessageReturnXmlIA();
			r.status = !"fail".equals(op);
			// The error text names the user that the filter stored as a request attribute, so the
			// tests can see which credentials were sent.
			r.error = r.status ? null : "refused " + req.getAttribute("BasicAuthenticatorFilterOrBasicLess.user");
			HashMap<String, Object> out = new HashMap<String, Object>();
			out.put("op", op);
			out.put("n", req.getParameter("n"));
			String data = req.getParameter("data");
			// The data parameter holds XStream XML of the client's input map; it is turned back
			// into objects so the typed values can be checked.
			out.put("in", data == null ? null : XStreamHelper.getInstance().fromXML(data));
			r.data = out;
			resp.setContentType("text/xml; charset=UTF-8");
			resp.getWriter().print(XStreamHelper.getInstance().toXML(r));
		}
	}

	public static class JsonServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String op = req.getParameter("op");
			if ("boom".equals(op)) {
				resp.sendError(503);
				return;
			}
			HashMap<String, Object> r = new HashMap<String, Object>();
			r.put("status", !"fail".equals(op));
			r.put("security", false);
			r.put("error", "fail".equals(op) ? "no such op" : null);
			// The data value is "op:x", so the client's return value shows that both the command
			// and the extra parameter arrived.
			r.put("data", op + ":" + req.getParameter("x"));
			resp.setContentType("application/json; charset=UTF-8");
			resp.getWriter().print(GsonFactory.getInstanceGsonU().toJson(r));
		}
	}

	static Server server;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		ServletContextHandler ctx = new ServletContextHandler();
		// The filter is mapped only to /xml, so /json is reached without credentials.
		ctx.addFilter(BasicAuthenticatorFilter.class, "/xml", EnumSet.of(DispatcherType.REQUEST));
		ctx.addServlet(new ServletHolder(new XmlServlet()), "/xml");
		ctx.addServlet(new ServletHolder(new JsonServlet()), "/json");
		server = LocalJetty.start(ctx);
		base = LocalJetty.base(server) + "/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test(timeout = 30000)
	public void xmlClientWithBasicAuth() throws Exception {
		ServerHttpMgr mgr = new ServerHttpMgr().configure(base, "bob", "secret", 5000, 5000, 4, 4, false);
		try {
			HashMap<String, Object> in = new HashMap<String, Object>();
			in.put("k", 5);
			MessageReturnXmlIA inner = new MessageReturnXmlIA();
			inner.error = "nested";
			in.put("msg", inner);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("n", 7);
			HashMap<?, ?> out = (HashMap<?, ?>) mgr.makeCmd("echo", in, params);
			assertEquals("echo", out.get("op"));
			// Extra parameters arrive as text, so 7 comes back as "7", while values inside data
			// keep their types (5 stays an Integer).
			assertEquals("7", out.get("n"));
			HashMap<?, ?> back = (HashMap<?, ?>) out.get("in");
			assertEquals(5, back.get("k"));
			assertEquals("nested", ((MessageReturnXmlIA) back.get("msg")).error);
			try {
				// A new instance from createNewInstance is refused with the same user name, so it
				// sends the same credentials.
				mgr.createNewInstance().makeCmd("fail");
				fail();
			} catch (ServerRequestException e) {
				assertEquals("refused bob", e.getMessage());
			}
			try {
				mgr.makeCmd("boom");
				fail();
			} catch (ServerRequestException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("500"));
			}
		} finally {
			mgr.close();
		}
		// without credentials the filter's 401 is a non-200 reply
		ServerHttpMgr anon = new ServerHttpMgr().configure(base, null, null, true);
		try {
			anon.makeCmd("echo");
			fail();
		} catch (ServerRequestException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("401"));
		} finally {
			anon.close();
		}
	}

	@Test(timeout = 30000)
	public void reconfigureUsesNewCredentials() throws Exception {
		ServerHttpMgr mgr = new ServerHttpMgr().configure(base, "bob", "secret", 5000, 5000, 4, 4, false);
		try {
			try { mgr.makeCmd("fail"); fail(); } catch (ServerRequestException e) { assertEquals("refused bob", e.getMessage()); }
			// Reconfiguring the same instance must replace its credentials, as the next refusal
			// shows the new user name.
			mgr.configure(base, "ann", "pw", 5000, 5000, 4, 4, false);
			try { mgr.makeCmd("fail"); fail(); } catch (ServerRequestException e) { assertEquals("refused ann", e.getMessage()); }
		} finally {
			mgr.close();
		}
	}

	@Test(timeout = 30000)
	public void jsonClient() throws Exception {
		ClientServerHttpMgr mgr = new ClientServerHttpMgr().configure(base, null, null, 5000, 5000, 4, 4);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("x", "y");
		// The first argument is the path, the second the op, and the result is the reply's data
		// value.
		assertEquals("list:y", mgr.makeCmd("json", "list", params));
		try {
			mgr.makeCmd("json", "fail", null);
			fail();
		} catch (ClientServerRequestException e) {
			assertEquals("no such op", e.getMessage());
		}
		try {
			// An HTTP error on the JSON path raises ServerRequestException with the status code in
			// its message, while a false status raises ClientServerRequestException.
			mgr.makeCmd("json", "boom", null);
			fail();
		} catch (ServerRequestException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("503"));
		}
	}
}
