package cn.ralrotra.client1170203;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appserver.AppServer;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;

/** The app server's replacement on ServerURL's port, over a data file of the given lines. */
class TestServer {
	final Path data;
	final HttpServer server;

	TestServer(String... lines) throws Exception {
		data = Files.createTempFile("appserver", ".txt");
		Files.write(data, Arrays.asList(lines));
		server = AppServer.start(8123, data);
	}

	void stop() {
		server.stop(0);
	}

	/**
	 * Runs action, waits for the unnamed threads it started (the app's own), then runs what they
	 * posted to the main looper.
	 */
	static void runAndWait(Runnable action) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!before.contains(thread) && thread.getName().startsWith("Thread-"))
				thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
