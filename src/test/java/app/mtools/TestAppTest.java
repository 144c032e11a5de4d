/*
 * Runs two entry points, TestApp and then TheApp, each in a child JVM started through ChildJvm.
 * Both children run in one temporary app directory that holds a copy of conf/. Each must exit with
 * status 0 and print its start line on the console. Afterwards its own log file under logs/ must
 * hold that line too, so both set up file logging from the copied conf/.
 */
package app.mtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.pellavio.ChildJvm;

public class TestAppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Both starts read conf/, set up log4j from it (console: log4jc.properties) and log their start line. */
	@Test(timeout = 60000)
	public void consoleAndPlainStartsInitAndLog() throws Exception {
		// Both children share this directory, so appc.log and app.log end up side by side in its
		// logs/.
		File app = ChildJvm.appDir(tmp.newFolder("app"));
		try (ChildJvm p = new ChildJvm(app, "app.mtools.TestApp")) {
			assertEquals(0, p.awaitExit(30000));
			assertTrue(p.output(), p.output().contains("app.main - Start APP!"));
		}
		try (ChildJvm p = new ChildJvm(app, "app.mtools.TheApp")) {
			assertEquals(0, p.awaitExit(30000));
			assertTrue(p.output(), p.output().contains("app.main - TheApp.start();"));
		}
		assertTrue(FileUtils.readFileToString(new File(app, "logs/appc.log"), StandardCharsets.UTF_8).contains("Start APP!"));
		assertTrue(FileUtils.readFileToString(new File(app, "logs/app.log"), StandardCharsets.UTF_8).contains("TheApp.start();"));
	}
}
