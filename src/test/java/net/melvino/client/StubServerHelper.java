package net.melvino.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub server of stubs/server once for the test run (unless one already listens), and
 * runs the main looper until a condition holds.
 */
public final class StubServerHelper {

	static final int PORT = 18080;
	private static Process server;

	private StubServerHelper() {
	}

	public static synchronized void start() throws Exception {
		if (listening()) return;
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(PORT), "stubs/server")
				.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long end = System.currentTimeMillis() + 60000;
		while (!listening() && System.currentTimeMillis() < end) Thread.sleep(100);
		assertTrue("the stub server did not start", listening());
	}

	private static boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until condition holds, for 20 seconds at most. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}
