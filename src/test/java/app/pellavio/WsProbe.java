/*
 * Connects a Jetty websocket client to a URI, retrying until the server answers, and queues each
 * text message as Jetty delivers it. Tests send strings and take replies in arrival order with
 * next, or skip to the first JSON object that matches a predicate with await, such as one built by
 * is. A latch is released on close for awaitClosed, and close stops the client.
 */
package app.pellavio;

import static org.junit.Assert.fail;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.client.WebSocketClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Test helper: a Jetty websocket client (ws, or wss trusting the self-signed conf/keystore) that
 * queues the text messages it gets.
 */
@WebSocket
public class WsProbe implements AutoCloseable {
	/**
	 * SslContextFactory.Client(true) trusts every certificate, which lets wss reach a server with
	 * a self-signed keystore.
	 */
	final WebSocketClient client = new WebSocketClient(new SslContextFactory.Client(true));
	final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<String>();
	final CountDownLatch closed = new CountDownLatch(1);
	Session session;

	/** Connects, retrying while the server is not up yet, for at most ms. */
	public WsProbe(String uri, long ms) throws Exception {
		client.start();
		long end = System.currentTimeMillis() + ms;
		while (session == null) {
			try {
				// Each attempt waits at most 2 s. Failed attempts are retried every 300 ms until
				// the deadline passes; then the client is stopped and the last error is rethrown.
				session = client.connect(this, URI.create(uri)).get(2, TimeUnit.SECONDS);
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					client.stop();
					throw e;
				}
				Thread.sleep(300);
			}
		}
	}

	@OnWebSocketMessage
	public void onMessage(String m) {
		messages.add(m);
	}

	@OnWebSocketClose
	public void onClose(int code, String reason) {
		closed.countDown();
	}

	public void send(String m) throws Exception {
		session.getRemote().sendString(m);
	}

	public String next(long ms) throws Exception {
		String m = messages.poll(ms, TimeUnit.MILLISECONDS);
		if (m == null)
			fail("no message within " + ms + " ms");
		return m;
	}

	/** The next JSON message that matches, skipping others (status pushes). */
	public JsonObject await(Predicate<JsonObject> match, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// The wait shrinks with the time left, never below 1 ms. Messages that do not match
			// are taken off the queue and are gone for later calls.
			String m = messages.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (m == null)
				fail("no matching message within " + ms + " ms");
			JsonObject o = JsonParser.parseString(m).getAsJsonObject();
			if (match.test(o))
				return o;
		}
	}

	public static Predicate<JsonObject> is(String cls, String cmd) {
		return o -> cls.equals(o.get("cls").getAsString()) && cmd.equals(o.get("cmd").getAsString());
	}

	public boolean awaitClosed(long ms) throws Exception {
		return closed.await(ms, TimeUnit.MILLISECONDS);
	}

	@Override
	public void close() throws Exception {
		client.stop();
	}
}
