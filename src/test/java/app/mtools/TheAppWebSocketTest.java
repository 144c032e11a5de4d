/*
 * Starts TheAppWebSocket in a child JVM and talks to its /echo websocket on local port 8080. The
 * reply to echo must look like a date, with a four-digit year and an h:mm:ss time. After stop, the
 * server must close the connection within 5 s.
 */
package app.mtools;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.pellavio.ChildJvm;
import app.pellavio.WsProbe;

public class TheAppWebSocketTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** "echo" answers the date, "stop" disconnects. */
	@Test(timeout = 60000)
	public void echoAnswersAndStopDisconnects() throws Exception {
		ChildJvm.assertPortFree(8080);
		try (ChildJvm p = new ChildJvm(ChildJvm.appDir(tmp.newFolder("app")), "app.mtools.TheAppWebSocket");
				WsProbe ws = new WsProbe("ws://127.0.0.1:8080/echo", 30000)) {
			ws.send("echo");
			String date = ws.next(5000);
			assertTrue(date, date.matches(".*\\d{4}.*\\d{1,2}:\\d{2}:\\d{2}.*"));
			ws.send("stop");
			assertTrue(ws.awaitClosed(5000));
		}
	}
}
