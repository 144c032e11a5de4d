/*
 * Runs TheServiceDev in a child JVM and drives it over its websocket through WsProbe. The first
 * test fills a data directory and waits for a statussys push from each of three modules. It then
 * exercises listfiles, writefile and readfile on the file module, waits for the idle push, sends
 * SIGTERM and checks the shutdown log lines. The second test holds the websocket port so that
 * startup fails. It expects a restart once the port is free, then makes the service halt by
 * creating tmp/fclose.lck.
 */
package app.pellavio;

import static app.pellavio.WsProbe.is;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TheServiceDevTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The service answers on the file and idle modules and stops on SIGTERM. */
	@Test(timeout = 90000)
	public void serviceStartsAllModulesAnswersAndStopsOnSigterm() throws Exception {
		ChildJvm.assertPortFree(9874);
		File app = ChildJvm.appDir(tmp.newFolder("app"));
		File data = new File(app, "data");
		// sub is a directory, x.bin and y.txt are small files, and big.bin is one byte over 1 MiB
		// (1048577 bytes). The checks below expect directories and .bin files to be listed, y.txt
		// to be left out and refused, and big.bin to come back without data.
		new File(data, "sub").mkdirs();
		Files.write(new File(data, "x.bin").toPath(), new byte[] { 7, 8, 9 });
		Files.write(new File(data, "y.txt").toPath(), new byte[] { 1 });
		Files.write(new File(data, "big.bin").toPath(), new byte[1024 * 1024 + 1]);
		String d = data.getAbsolutePath();
		try (ChildJvm service = new ChildJvm(app, "app.pellavio.TheServiceDev");
				WsProbe ws = new WsProbe("ws://127.0.0.1:9874/websocket", 30000)) {
			long connected = System.currentTimeMillis();
			Set<String> status = new HashSet<String>();
			// Status pushes may arrive in any order and may repeat, so the cls values are
			// collected in a set until three distinct ones are seen.
			while (status.size() < 3)
				status.add(ws.await(o -> o.get("cmd").getAsString().equals("statussys"), 10000).get("cls").getAsString());
			assertEquals(Set.of("localidle", "localfile", "smdprfd"), status);

			ws.send("{\"cls\":\"localfile\",\"cmd\":\"listfiles\",\"dir\":\"" + d + "\"}");
			List<String> names = new ArrayList<String>();
			for (JsonElement e : ws.await(is("localfile", "listfiles"), 5000).getAsJsonArray("data"))
				names.add(e.getAsJsonObject().get("name").getAsString());
			assertTrue(names.toString(), names.containsAll(List.of("sub", "x.bin", "big.bin")));
			assertFalse(names.contains("y.txt"));

			// The Base64 payload must land as bytes 0, 1, 2 in n.bin, so the service adds .bin to
			// the name it is given. A second write to the same name must be refused and must leave
			// that content in place.
			ws.send("{\"cls\":\"localfile\",\"cmd\":\"writefile\",\"file\":\"" + d + "/n\",\"data\":\"AAEC\"}");
			assertTrue(ws.await(is("localfile", "writefile"), 5000).get("msg").isJsonNull());
			assertArrayEquals(new byte[] { 0, 1, 2 }, Files.readAllBytes(new File(data, "n.bin").toPath()));
			ws.send("{\"cls\":\"localfile\",\"cmd\":\"writefile\",\"file\":\"" + d + "/n\",\"data\":\"AAAA\"}");
			assertEquals("File already exists!", ws.await(is("localfile", "writefile"), 5000).get("msg").getAsString());
			assertArrayEquals(new byte[] { 0, 1, 2 }, Files.readAllBytes(new File(data, "n.bin").toPath()));

			ws.send("{\"cls\":\"localfile\",\"cmd\":\"readfile\",\"file\":\"" + d + "/x.bin\"}");
			JsonObject read = ws.await(is("localfile", "readfile"), 5000);
			// The MIME decoder accepts the payload even if it is split into lines.
			assertArrayEquals(new byte[] { 7, 8, 9 }, Base64.getMimeDecoder().decode(read.get("data").getAsString()));
			ws.send("{\"cls\":\"localfile\",\"cmd\":\"readfile\",\"file\":\"" + d + "/big.bin\"}");
			read = ws.await(is("localfile", "readfile"), 5000);
			assertTrue(read.get("data").isJsonNull());
			assertFalse(read.get("msg").isJsonNull());
			ws.send("{\"cls\":\"localfile\",\"cmd\":\"readfile\",\"file\":\"" + d + "/y.txt\"}");
			assertEquals("File type is not allowed!", ws.await(is("localfile", "readfile"), 5000).get("msg").getAsString());

			// Waits up to 16 s for the idle push, then requires that it came at least 9 s after
			// the connection was made.
			ws.await(is("localidle", "idle"), 16000);
			long idleAfter = System.currentTimeMillis() - connected;
			assertTrue("idle after " + idleAfter + " ms", idleAfter >= 9000);

			service.process.destroy(); // SIGTERM: the shutdown hook stops the manager and its handlers
			service.awaitExit(30000);
			String out = service.output();
			assertTrue(out, out.contains("Stopping service:app.ecomm.smdp.LocalServiceFileHandlerObs"));
			assertTrue(out, out.contains("Services:init:managerHelperHandlerObs.close"));
		}
	}

	/** A handler's IO error restarts all handlers; tmp/fclose.lck stops them all and halts. */
	@Test(timeout = 120000)
	public void restartsAllOnIOErrorAndHaltsOnFcloseLck() throws Exception {
		ChildJvm.assertPortFree(9874);
		File app = ChildJvm.appDir(tmp.newFolder("app"));
		// the websocket port taken: LocalHttpHandlerObs fails to start and reports an IO error
		ServerSocket taken = new ServerSocket(9874, 1, InetAddress.getByName("127.0.0.1"));
		try (ChildJvm service = new ChildJvm(app, "app.pellavio.TheServiceDev")) {
			try {
				// The port is released in finally once the failure is logged, so the restart can
				// bind it. finally also releases it if the wait fails.
				service.awaitOutput("Stopping services:exception", 30000);
			} finally {
				taken.close();
			}
			// Reconnects with a 40 s budget, since the server only answers after the restart.
			try (WsProbe ws = new WsProbe("ws://127.0.0.1:9874/websocket", 40000)) {
				ws.await(is("localidle", "statussys"), 10000);
				File lck = new File(app, "tmp/fclose.lck");
				lck.getParentFile().mkdirs();
				lck.createNewFile();
				// The lock file must make the service stop everything, exit with 0 and remove the
				// file.
				assertEquals(0, service.awaitExit(30000));
				assertFalse(lck.exists());
				String out = service.output();
				assertTrue(out, out.contains("Services:init stopped"));
				assertTrue(out, out.contains("Services:restart:perform halt!"));
			}
		}
	}
}
