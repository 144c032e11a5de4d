/*
 * Starts TheService in a child JVM, where WrapperManager.start launches it. The test waits for the
 * file module's status push over the websocket, then sends SIGTERM. It then checks the output for
 * the start and stop end markers and the manager close.
 */
package app.pellavio;

import static app.pellavio.WsProbe.is;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TheServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** WrapperManager.start runs TheService without the wrapper's native part; its shutdown hook calls stop(). */
	@Test(timeout = 60000)
	public void startsUnderWrapperManagerAndStops() throws Exception {
		ChildJvm.assertPortFree(9874);
		File app = ChildJvm.appDir(tmp.newFolder("app"));
		try (ChildJvm service = new ChildJvm(app, "app.pellavio.TheService");
				WsProbe ws = new WsProbe("ws://127.0.0.1:9874/websocket", 30000)) {
			// The status push shows that the service is serving before the end line of start() is
			// checked.
			ws.await(is("localfile", "statussys"), 10000);
			assertTrue(service.output().contains("TheService.start():end"));
			service.process.destroy();
			service.awaitExit(30000);
			String out = service.output();
			assertTrue(out, out.contains("Services:init:managerHelperHandlerObs.close"));
			assertTrue(out, out.contains("TheService.stop():end"));
		}
	}
}
