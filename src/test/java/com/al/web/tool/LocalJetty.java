package com.al.web.tool;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/** The web tool tests' host: Jetty on 127.0.0.1 at a free port, serving one context. */
public final class LocalJetty {

	public static Server start(ServletContextHandler ctx) throws Exception {
		Server server = new Server();
		ServerConnector c = new ServerConnector(server);
		c.setHost("127.0.0.1");
		c.setPort(0);
		server.addConnector(c);
		server.setHandler(ctx);
		server.start();
		return server;
	}

	/** "http://127.0.0.1:port" of a server that start() made. */
	public static String base(Server server) {
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}
}
