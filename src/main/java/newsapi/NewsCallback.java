package newsapi;

import android.view.View;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

/**
 * Puts the articles of a news reply into the activity's list. A failed or empty reply shows the
 * empty view instead.
 */
public final class NewsCallback implements Callback<NewsResponse> {
    public final NewsActivity activity;

    public NewsCallback(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
        activity.loadingBar.setVisibility(View.GONE);
        NewsResponse body = response.body();
        ArrayList articles = new ArrayList();
        if (response.isSuccessful() && body != null && body.articles != null) {
            articles.addAll(body.articles);
        }
        show(articles);
    }

    @Override
    public final void onFailure(Call<NewsResponse> call, Throwable t) {
        activity.loadingBar.setVisibility(View.GONE);
        show(new ArrayList());
    }

    private void show(ArrayList articles) {
        activity.newsAdapter.items = articles;
        activity.newsAdapter.notifyChanged();
        activity.countLabel.setText(activity.getResources().getQuantityString(R.plurals.news_count, articles.size(), articles.size()));
        activity.emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
