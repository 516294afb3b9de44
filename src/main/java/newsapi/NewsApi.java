package newsapi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The news service: one list of articles for a country, category and language filter. */
public interface NewsApi {
    @GET("api/news")
    Call<NewsResponse> getNews(@Query("country") String country, @Query("category") String category, @Query("language") String language);
}
