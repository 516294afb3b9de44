package newsapi;

/** One news article as the news service sends it. */
public final class NewsArticle {
    public String title;
    public String description;
    public String url;
    public String source;
    public String publishedAt;
}
