package app.ecomm.smdp;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: runs the card reader stand-in (stubs/reader/reader.py) as a child process with its
 * pty linked at $JNIPORTCOM_PORT (set by the build for the tests) and sends it console commands.
 */
public class ReaderStandIn implements AutoCloseable {
	public final String port = System.getenv("JNIPORTCOM_PORT");
	private final Process process;
	private final BufferedReader out;

	public ReaderStandIn() throws Exception {
		process = new ProcessBuilder("python3", "stubs/reader/reader.py", "--link", port).redirectErrorStream(true).start();
		out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line = out.readLine();
		if (line == null || !line.startsWith("PTY ") || !new File(port).exists())
			throw new IllegalStateException("reader stand-in did not start: " + line);
	}

	/** "r" removes the card, "i" inserts it, "n" toggles bad CRCs, "m" toggles mute; waits for the echo. */
	public String command(String c) throws Exception {
		OutputStream in = process.getOutputStream();
		in.write((c + "\n").getBytes(StandardCharsets.UTF_8));
		in.flush();
		return out.readLine();
	}

	@Override
	public void close() throws Exception {
		process.destroy();
		process.waitFor();
	}
}
