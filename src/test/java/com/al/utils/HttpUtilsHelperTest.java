package com.al.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.al.web.tool.rh.BasicAuthenticatorFilter;

/** HttpUtilsHelper clients against a local Jetty over HTTP and HTTPS (self-signed certificate). */
public class HttpUtilsHelperTest {

	public static class WhoServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// The attribute is set only where the filter ran, which is the /auth path; everywhere
			// else string concatenation prints it as "null".
			resp.getWriter().print(req.getScheme() + ":" + req.getAttribute("BasicAuthenticatorFilterOrBasicLess.user"));
		}
	}

	static Server server;
	/**
	 * No port is set on either connector, so the real ports are only known once the server has
	 * started.
	 */
	static int httpPort, httpsPort;

	@BeforeClass
	public static void start() throws Exception {
		// the service's own self-signed key for 127.0.0.1 (see LocalHttpHandlerObs)
		File ks = new File("conf/keystore");
		String pass = "KEYSTORE_PASSWORD";
		server = new Server();
		ServerConnector http = new ServerConnector(server);
		http.setHost("127.0.0.1");
		server.addConnector(http);
		// The TLS side serves the key from the keystore file, which holds a self-signed
		// certificate, so the SSL client must accept a certificate no public authority issued.
		SslContextFactory.Server ssl = new SslContextFactory.Server();
		ssl.setKeyStorePath(ks.getAbsolutePath());
		ssl.setKeyStorePassword(pass);
		ServerConnector https = new ServerConnector(server, ssl);
		https.setHost("127.0.0.1");
		server.addConnector(https);
		ServletContextHandler ctx = new ServletContextHandler();
		// Only /auth passes through the authentication filter; /x goes straight to WhoServlet,
		// which is why its body ends in null.
		ctx.addFilter(BasicAuthenticatorFilter.class, "/auth", EnumSet.of(DispatcherType.REQUEST));
		ctx.addServlet(new ServletHolder(new WhoServlet()), "/*");
		server.setHandler(ctx);
		server.start();
		// Read only after server.start(), because the connectors bind their ports during start.
		httpPort = http.getLocalPort();
		httpsPort = https.getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Sends one GET with the given context and folds the result into "status body", for example
	 * "200 http:null". Reading the entity fully with EntityUtils also frees the pooled connection
	 * for the next request.
	 */
	static String get(DefaultHttpClient client, String url, org.apache.http.protocol.HttpContext ctx) throws Exception {
		HttpResponse r = client.execute(new HttpGet(url), ctx);
		String body = EntityUtils.toString(r.getEntity());
		return r.getStatusLine().getStatusCode() + " " + body;
	}

	@Test(timeout = 30000)
	public void httpAndHttpsClients() throws Exception {
		DefaultHttpClient plain = HttpUtilsHelper.getDefaultHttpClient(5000, 5000, 4, 2, true, null);
		try {
			assertEquals("200 http:null", get(plain, "http://127.0.0.1:" + httpPort + "/x", HttpUtilsHelper.getDefaultBasicHttpContext()));
		} finally {
			plain.getConnectionManager().shutdown();
		}

		BasicCredentialsProvider creds = new BasicCredentialsProvider();
		creds.setCredentials(new AuthScope("127.0.0.1", httpsPort), new UsernamePasswordCredentials("ann", "pw"));
		DefaultHttpClient tls = HttpUtilsHelper.getDefaultSSLHttpClient(5000, 5000, 4, 2, false, creds);
		try {
			// The SSL client is expected to be built on the stale-checking pooling manager.
			assertTrue(tls.getConnectionManager() instanceof PoolingClientConnectionManagerStaleCheck);
			String url = "https://127.0.0.1:" + httpsPort;
			// /x has no filter, so no user appears even though the client carries credentials.
			assertEquals("200 https:null", get(tls, url + "/x", HttpUtilsHelper.getDefaultSyncBasicHttpContext()));
			// Basic challenge answered from the context's credentials
			assertEquals("200 https:ann", get(tls, url + "/auth", HttpUtilsHelper.getDefaultSyncBasicHttpContextWithCred(creds)));
			// The context holds no credentials here, so the challenge goes unanswered even though
			// the client was built with creds. The 401 has an empty body, which leaves the
			// trailing space after the status.
			assertEquals("401 ", get(tls, url + "/auth", HttpUtilsHelper.getDefaultBasicHttpContextWithCred(null)));
		} finally {
			tls.getConnectionManager().shutdown();
		}
	}
}
