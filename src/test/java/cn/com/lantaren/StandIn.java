package cn.com.lantaren;

import java.io.IOException;
import java.net.Socket;

/**
 * Test side: stops and starts the stand-in server (stubs/www, which Maven starts for the tests),
 * for the cases where the shop's server does not answer or serves other data. Maven reports the
 * end of the server it started as an error of that process; the build goes on.
 */
public final class StandIn {
	private StandIn() {
	}

	public static void stop() {
		// Matches the server by its command line; the space after 80 keeps, for example, a server
		// on port 8080 out.
		ProcessHandle.allProcesses()
				.filter(p -> p.info().commandLine().orElse("").contains("-m http.server 80 "))
				.forEach(ProcessHandle::destroy);
		waitUntil(false);
	}

	/** Serves the given folder, until the next stop or the end of the tests, unless one answers. */
	public static void start(String folder) throws IOException {
		// An answering port counts as a running server whatever its folder, so callers stop it
		// first to serve another folder.
		if (answers()) {
			return;
		}
		Process server = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1",
				"--directory", folder).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Ends the server when the test JVM exits, if no stop came first.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		waitUntil(true);
	}

	private static void waitUntil(boolean answering) {
		long end = System.currentTimeMillis() + 10000;
		// Checks every 50 ms for up to 10 seconds.
		while (answers() != answering) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the stand-in is " + (answering ? "not " : "still ") + "answering");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
