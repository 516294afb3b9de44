/*
 * Hands out Volley request queues. One shared queue is kept in a static field and built on the
 * first call. Callers that want their own queue can get a fresh one, which is built the same way.
 */
package queue;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app-wide Volley queue, created on first use from the application context, and new queues
 * for screens that keep their own.
 */
public final class RequestQueueProvider {
    /**
     * Once set, it lives for the process. It is built from the application context, so it never
     * holds an activity.
     */
    private static RequestQueue queue;

    private RequestQueueProvider() {
    }

    /**
     * Synchronized so that two threads making the first call at once cannot build two shared
     * queues.
     */
    public static synchronized RequestQueue getInstance(Context context) {
        if (queue == null) {
            queue = newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * A started queue over HttpURLConnection with a disk cache, as Volley.newRequestQueue builds
     * it, without Volley's fallback to the Apache HTTP client that this platform lacks.
     */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue created = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // start() launches the queue's dispatcher threads; without it, added requests would never
        // be sent.
        created.start();
        return created;
    }
}
