/*
 * Home screen with two buttons: one opens MainActivity, and the other opens My_Creation and then
 * shows an interstitial ad if one has loaded. The ad object is built once in onCreate, loaded
 * right away and reloaded each time it closes, so a later tap can show a fresh ad. Pressing back
 * finishes this screen and opens SplashActivity2.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.Album.My_Creation;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.activities.SplashActivity2;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBtnFunnyVidoe, mBtnDownload;


    private InterstitialAd mInterstitialAdMob;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Must be assigned before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = showAdmobFullAd();

        loadAdmobAd();


        initView();
    }

    private void initView() {
        mBtnFunnyVidoe = findViewById(R.id.btnFunnyVidoe);
        mBtnFunnyVidoe.setOnClickListener(this);

        mBtnDownload = findViewById(R.id.btnDownload);
        mBtnDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btnFunnyVidoe:
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                break;

            case R.id.btnDownload:
                startActivity(new Intent(StartActivity.this, My_Creation.class));
                // Shown after My_Creation has been started, so the ad appears over it; if no ad
                // has loaded, the tap only opens My_Creation.
                showAdmobInterstitial();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and a new SplashActivity2 opens after it.
        startActivity(new Intent(StartActivity.this, SplashActivity2.class));

    }

    /**
     * Only builds the ad object and attaches its listener; it neither loads nor shows an ad.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            // Reloads after each close so the next download tap has an ad ready.
            public void onAdClosed() {
                loadAdmobAd();
            }

            public void onAdOpened() {
            }
        });

        return mInterstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);

    }

    /**
     * Does nothing when the ad object is missing or has not finished loading.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }


}
