package app.pellavio;

import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * Test helper: runs a program as the README starts it (java from java.home, target/classes and
 * target/lib, java.library.path=target/native) in a child JVM whose working directory is an app
 * directory holding a copy of the repo's conf/; its output goes to out.txt there.
 */
public class ChildJvm implements AutoCloseable {
	public final File dir;
	public final File out;
	public final Process process;

	/** Copies the repo's conf/ into dir, so the child reads the shipped settings and writes logs/ and tmp/ there. */
	public static File appDir(File dir) throws Exception {
		FileUtils.copyDirectory(new File("conf"), new File(dir, "conf"));
		return dir;
	}

	public ChildJvm(File dir, String main, String... args) throws Exception {
		this.dir = dir;
		this.out = new File(dir, "out.txt");
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.library.path=" + new File("target/native").getAbsolutePath(),
				"-cp", new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/lib").getAbsolutePath() + "/*",
				main));
		cmd.addAll(Arrays.asList(args));
		process = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
	}

	public String output() throws Exception {
		return out.exists() ? FileUtils.readFileToString(out, StandardCharsets.UTF_8) : "";
	}

	public void awaitOutput(String text, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!output().contains(text)) {
			if (System.currentTimeMillis() > end || !process.isAlive() && !output().contains(text))
				fail("no \"" + text + "\" in the output:\n" + output());
			Thread.sleep(100);
		}
	}

	public int awaitExit(long ms) throws Exception {
		if (!process.waitFor(ms, TimeUnit.MILLISECONDS))
			fail("still running after " + ms + " ms:\n" + output());
		return process.exitValue();
	}

	/** The service's ports are fixed in the code; a port already taken would put the test on another program. */
	public static void assertPortFree(int port) {
		try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
		} catch (Exception e) {
			fail("port " + port + " on 127.0.0.1 is in use; stop the program holding it");
		}
	}

	@Override
	public void close() throws Exception {
		if (process.isAlive()) {
			process.destroyForcibly();
			process.waitFor(10, TimeUnit.SECONDS);
		}
	}
}
