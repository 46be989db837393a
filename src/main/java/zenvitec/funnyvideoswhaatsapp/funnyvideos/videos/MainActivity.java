/*
 * Lists the server's videos and keeps one interstitial ad that other code can show through a
 * static method. Both Retrofit callbacks run on the main looper because the callback executor
 * posts to a main-thread Handler, so the adapter is set and toasts are shown without switching
 * threads. The image request is only made after a successful name request, and the video list is
 * carried into it as a parameter rather than kept in a field. Any HTTP error, empty body, missing
 * list or network failure at either step ends in the same toast and leaves the RecyclerView
 * without an adapter.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.Glob;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.adapter.MyVideoAdapter;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.model.FunnyVideo;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.model.FunnyVideoImage;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.retro.ApiInterface;

/**
 * Lists the server's funny videos. The video names are fetched first, then the thumbnails, and the
 * list is shown once both have arrived.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so showAdmobInterstitial needs no activity instance; each onCreate replaces it, so it
     * always refers to the ad of the most recently created MainActivity.
     */
    private static InterstitialAd mInterstitialAd;
    private RecyclerView rvVideos;
    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        rvVideos = findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(this));

        // Callbacks are handed to the main thread, where the list may be touched.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Built anew on every onCreate. Relative paths in ApiInterface resolve against
        // Glob.BASE_URL, and Gson maps the JSON bodies onto the public list fields of FunnyVideo
        // and FunnyVideoImage.
        apiInterface = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiInterface.class);

        apiInterface.listfunnyvideo().enqueue(new Callback<FunnyVideo>() {
            @Override
            public void onResponse(Call<FunnyVideo> call, Response<FunnyVideo> response) {
                // Gson leaves a field null when its key is absent, so a 200 reply without "videos"
                // is handled as an error here instead of failing later in the adapter.
                if (response.isSuccessful() && response.body() != null && response.body().videos != null) {
                    loadImages(response.body());
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<FunnyVideo> call, Throwable t) {
                showError();
            }
        });
    }

    /**
     * funnyVideo is final so the anonymous callback can capture it and hand its names to the
     * adapter together with the images.
     */
    private void loadImages(final FunnyVideo funnyVideo) {
        apiInterface.listfunnyimage().enqueue(new Callback<FunnyVideoImage>() {
            @Override
            public void onResponse(Call<FunnyVideoImage> call, Response<FunnyVideoImage> response) {
                if (response.isSuccessful() && response.body() != null && response.body().images != null) {
                    // The adapter takes the images list first and the video names second.
                    rvVideos.setAdapter(new MyVideoAdapter(MainActivity.this, response.body().images, funnyVideo.videos));
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<FunnyVideoImage> call, Throwable t) {
                showError();
            }
        });
    }

    /**
     * Uses the activity as the Toast context. It is called from every failure branch of both
     * requests.
     */
    private void showError() {
        Toast.makeText(MainActivity.this, "Could not load videos, please try again later", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the interstitial only if one has finished loading.
     */
    public static void showAdmobInterstitial() {
        // The null check covers a call made before any MainActivity has been created.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
