/*
 * Shared by the fragment tests. start() fixes the app's base URL to a loopback port and launches
 * StubServer there with the data folder stubs/server/data. waitFor() pumps the main looper while a
 * test waits for replies that arrive on other threads. Both are static, and the class cannot be
 * instantiated.
 */
package zennotec.launcher.orbitui.ui.fragments;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;

import org.robolectric.shadows.ShadowLooper;

import server.StubServer;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Starts the web server stand-in for a test, on 127.0.0.1 at the port of the app's base URL
 * setting (a free port is chosen when the setting is still unset).
 */
final class WallServer {
    private WallServer() {
    }

    static StubServer start() throws IOException {
        if (System.getProperty("orbit.base_url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("orbit.base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            }
        }
        URI base = URI.create(ThemeUtils.WEBSITE_URL);
        // URI.getPort gives -1 when the URL names no port, hence 80. The data folder path is
        // resolved against the working directory.
        return StubServer.start(base.getPort() < 0 ? 80 : base.getPort(), new File("stubs/server/data"));
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s and returns without failing on timeout. Each round sleeps 25 ms,
        // then runs the tasks posted to the main looper so network callbacks can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }
}
