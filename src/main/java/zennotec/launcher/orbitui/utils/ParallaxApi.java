/*
 * Retrofit interface for a GET on api/parallax/list, whose JSON body maps to a success flag and a
 * list of parallax wallpaper models.
 */
package zennotec.launcher.orbitui.utils;

import zennotec.launcher.orbitui.models.ParallaxWallpaperModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ParallaxApi {

    @GET("api/parallax/list")
    Call<ParallaxListResponse> getWallpapers();

    class ParallaxListResponse {
        public boolean success;
        public List<ParallaxWallpaperModel> data;
    }
}
