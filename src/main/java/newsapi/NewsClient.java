package newsapi;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The app-wide news client. Its base URL is the app's web API setting (ThemeUtils.WEBSITE_URL),
 * read when the client is made.
 */
public final class NewsClient {
    public static NewsClient instance;
    public final NewsApi api;

    public NewsClient() {
        this(ThemeUtils.WEBSITE_URL);
    }

    public NewsClient(String baseUrl) {
        // Replies are delivered on the main thread, where NewsCallback updates the list.
        Handler mainThread = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.api = retrofit.create(NewsApi.class);
    }
}
