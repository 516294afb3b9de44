/*
 * Screen that shows a filtered news feed over a blurred background. onCreate binds the views,
 * restores the country, category and language filter from the app_prefs store (or falls back to US
 * English), then calls updateSubtitle to label the filter and loadNews to request matching
 * articles through the shared NewsClient. The filter and views are public fields, so collaborators
 * handed this activity, such as NewsCallback, ViewClickListener and GridPickerAdapter, can reach
 * them. A changed filter shows up on screen only once updateSubtitle and loadNews run again.
 */
package zennotec.launcher.orbitui.ui.news;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AdManager;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import com.daimajia.androidanimations.library.Techniques;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import guide.GuideView;

import app.launcher.home.GridPickerAdapter;
import app.launcher.home.HomeFragment;

import newsapi.ViewClickListener;
import newsapi.NewsCallback;
import newsapi.NewsClient;

public class NewsActivity extends AppCompatActivity {

    /**
     * Filter values passed straight to the news API; null means unset, and onCreate turns saved
     * empty strings into null.
     */
    public String country;
    public String category;
    public String language;

    public static final int DEFAULT_MODE = 0;
    /**
     * Radius for blurring the window behind this activity, applied only on API 31 and later.
     */
    public static final int BLUR_RADIUS = 20;

    public RecyclerView newsList;
    /**
     * Set in onCreate to an adapter that holds this activity and starts with an empty item list.
     */
    public GridPickerAdapter newsAdapter;
    public ProgressBar loadingBar;
    public TextView titleView;
    public TextView countLabel;
    public TextView moreButton;
    public TextView subtitleView;
    public View emptyView;
    public ImageView filterButton;
    /**
     * Starts an asynchronous fetch for the current filter. The loading bar is shown and the empty
     * view hidden first, because the result arrives later through NewsCallback. The NewsClient
     * singleton is created lazily under a lock on its class, so concurrent first calls share one
     * instance.
     */
    public final void loadNews() {
        loadingBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        NewsClient client;
        synchronized (NewsClient.class) {
            if (NewsClient.instance == null) {
                NewsClient.instance = new NewsClient();
            }
            client = NewsClient.instance;
        }
        client.api.getNews(country, category, language).enqueue(new NewsCallback(this));
    }

    /**
     * Chooses one subtitle label by priority: a non-empty category wins, then country, then
     * language, else the general playlist string. Known country and language values map to string
     * resources; any other value is shown with its first letter upper-cased. For example, category
     * "technology" becomes "Technology", and the default filter (united states, no category) gives
     * the usa_news string.
     */
    public final void updateSubtitle() {
        String displayName = getString(R.string.general_playlist);

        if (country == null && category == null && language == null) {
            displayName = getString(R.string.general_playlist);
        } else if (category != null && !category.isEmpty()) {
            displayName = category.substring(0, 1).toUpperCase() + category.substring(1);
        } else if (country != null && !country.isEmpty()) {
            switch (country) {
                case "united states":
                    displayName = getString(R.string.usa_news);
                    break;
                case "india":
                    displayName = getString(R.string.india_news);
                    break;
                case "united kingdom":
                    displayName = getString(R.string.uk_news);
                    break;
                default:
                    if (!country.isEmpty()) {
                        displayName = country.substring(0, 1).toUpperCase() + country.substring(1);
                    }
                    break;
            }
        } else if (language != null && !language.isEmpty()) {
            if (language.equals("spanish")) {
                displayName = getString(R.string.spanish_news);
            } else {
                displayName = language.substring(0, 1).toUpperCase() + language.substring(1);
            }
        }

        subtitleView.setText(displayName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells HomeFragment its widgets are no longer hidden once the user leaves this screen
        // with the back key.
        HomeFragment.setWidgetsHidden(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Window blur behind is only available from API 31; older versions show the activity
        // without it.
        if (Build.VERSION.SDK_INT >= 31) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.setBlurBehindRadius(BLUR_RADIUS);
            getWindow().setAttributes(lp);
        }

        newsList = findViewById(R.id.news_list);
        loadingBar = findViewById(R.id.loading_bar);
        titleView = findViewById(R.id.titleView);
        subtitleView = findViewById(R.id.subtitleView);
        filterButton = findViewById(R.id.filterButton);
        emptyView = findViewById(R.id.empty_view);
        countLabel = findViewById(R.id.countLabel);
        moreButton = findViewById(R.id.moreButton);

        // All four labels use the typeface supplied by ThemeUtils.
        titleView.setTypeface(ThemeUtils.getTypeface(this));
        subtitleView.setTypeface(ThemeUtils.getTypeface(this));
        countLabel.setTypeface(ThemeUtils.getTypeface(this));
        moreButton.setTypeface(ThemeUtils.getTypeface(this));

        com.daimajia.androidanimations.library.YoYo.with(Techniques.FadeInDown)
                .duration(1000)
                .playOn(titleView);

        newsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        GridPickerAdapter adapter = new GridPickerAdapter();
        adapter.activity = this;
        adapter.items = new ArrayList<>();
        newsAdapter = adapter;
        newsList.setAdapter(adapter);

        // The list stays invisible until the title's 1000 ms fade-in has run, then fades up over
        // 500 ms; alpha is set back to 1 so the list stays visible after the animation.
        newsList.setAlpha(0f);
        new android.os.Handler().postDelayed(() -> {
            com.daimajia.androidanimations.library.YoYo.with(Techniques.FadeInUp).duration(500).playOn(newsList);
            newsList.setAlpha(1f); 
        }, 1000);

        // Both buttons share ViewClickListener; the integer argument selects the action, 0 for the
        // filter button and 1 for the more button.
        filterButton.setOnClickListener(new ViewClickListener(this, 0));

        moreButton.setOnClickListener(new ViewClickListener(this, 1));

        android.content.SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        // The filter guide appears only the first time; the flag is written right after show, so
        // the guide does not return even if the user leaves before dismissing it.
        if (!prefs.getBoolean("news_filter_guide_shown", false)) {
            String guideTitle = getString(R.string.news_guide_title);
            String guideText = getString(R.string.news_guide_text);
            ImageView anchor = filterButton;
            GuideView guide = new GuideView(this, anchor);
            guide.gravity = 1;
            guide.dismissType = 2;
            guide.pointerType = 1;
            float density = getResources().getDisplayMetrics().density;
            guide.setTitle(guideTitle);
            if (guideText != null) {
                guide.setContentText(guideText);
            }
            guide.show();
            prefs.edit().putBoolean("news_filter_guide_shown", true).apply();
        }

        android.content.SharedPreferences unifiedPrefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        // A saved filter is restored only when a country or category key exists, and a missing
        // language then defaults to english. Saved empty strings become null so the API and
        // updateSubtitle treat them as unset; for example, saved country "" and category "" leave
        // only the language to label the feed.
        if (unifiedPrefs.contains("news_country") || unifiedPrefs.contains("news_category")) {
            country = unifiedPrefs.getString("news_country", null);
            category = unifiedPrefs.getString("news_category", null);
            language = unifiedPrefs.getString("news_language", "english");
            
            if ("".equals(country)) country = null;
            if ("".equals(category)) category = null;
            if ("".equals(language)) language = null;
        } else {
            // With nothing saved, the feed starts on US news in English.
            country = "united states";
            category = null;
            language = "english";
        }

        // The label is set before the fetch starts, so it already matches the request in flight.
        updateSubtitle();
        loadNews();

        // Ad
        if (!ThemeUtils.isPrimeApp(this)) {
            // The follow-up callback is empty, so nothing on this screen waits for the ad step.
            AdManager.showAdThen(this, () -> {
            }, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
    }
}
