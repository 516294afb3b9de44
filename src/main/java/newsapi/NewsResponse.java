package newsapi;

import java.util.ArrayList;
import java.util.List;

/** Reply of the news service: its status and the articles found. */
public final class NewsResponse {
    public String status;
    public List<NewsArticle> articles = new ArrayList<>();
}
