/*
 * Declares two Retrofit GET requests; Retrofit generates the implementation, and each Call runs
 * only when executed or enqueued.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.retro;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.model.FunnyVideo;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.model.FunnyVideoImage;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {



    /**
     * The relative path resolves against the Retrofit base URL, and the response body converts
     * into FunnyVideo.
     */
    @GET("funny_videos/")
    Call<FunnyVideo> listfunnyvideo();
    @GET("funny_video_images/")
    Call<FunnyVideoImage> listfunnyimage();
}
