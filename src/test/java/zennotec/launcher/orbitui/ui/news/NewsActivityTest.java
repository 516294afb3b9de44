/*
 * Checks that NewsActivity fills its list through NewsClient. A JDK HttpServer on a free loopback
 * port answers /api/news with two fixed articles and records the raw query string. @Before aims
 * the static NewsClient.instance at that server and @After clears it, so a client pointing at a
 * stopped port does not outlive the test. The test polls the adapter, idling the main looper,
 * until items arrive or 10 s pass.
 */
package zennotec.launcher.orbitui.ui.news;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import newsapi.NewsArticle;
import newsapi.NewsClient;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    private HttpServer server;
    private String query;

    @Before
    public void startNewsServer() throws Exception {
        // Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/news", exchange -> {
            // Kept for the final assertion; each request overwrites it.
            query = exchange.getRequestURI().getRawQuery();
            // The second article has no url, and the count of 2 shows the list still takes it.
            byte[] body = ("{\"status\":\"ok\",\"articles\":[{\"title\":\"First\",\"source\":\"Wire\",\"url\":\"http://127.0.0.1/1\"},"
                    + "{\"title\":\"Second\",\"source\":\"Wire\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The content length is the exact byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before the activity is built in the test, with the base URL using the port the OS
        // actually assigned.
        NewsClient.instance = new NewsClient("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopNewsServer() {
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0);
        NewsClient.instance = null;
    }

    @Test
    public void listLoadsFromTheClient() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Sleeps 50 ms per round and idles the main looper so results posted from the request
        // thread reach the adapter.
        while (activity.newsAdapter.getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.newsAdapter.getItemCount());
        assertEquals("First", ((NewsArticle) activity.newsAdapter.items.get(0)).title);
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        // The activity is started with no extras, yet it asks for country "united states" and
        // language "english", with spaces sent as %20.
        assertEquals("country=united%20states&language=english", query);
    }
}
