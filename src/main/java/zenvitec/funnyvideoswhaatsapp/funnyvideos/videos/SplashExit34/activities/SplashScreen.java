/*
 * Shows a full-screen splash layout, records a one-time token send, then opens SplashActivity2 by
 * whichever path fires first: an interstitial that loads, a failed load plus a five-second wait,
 * or a five-second timer started before the ad request. The Ad_Show flag coordinates these paths.
 * LoadAd sets it true, and each path clears it as it leaves, so the later paths do nothing. When
 * the ad is shown, the next screen starts underneath it, and this activity finishes only when the
 * ad is closed.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.R;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.SendAppToken;

public class SplashScreen extends AppCompatActivity {

    static SharedPreferences.Editor editor = null;
    private SharedPreferences sp;
    private String gm;
    int i = 0;
    InterstitialAd interstitialAd;
    /**
     * True while navigation is still pending; each path that opens the next screen resets it, so
     * the splash navigates at most once.
     */
    boolean Ad_Show = false;

    private void HomeScreen() {
        Ad_Show = false;
        Intent intent = new Intent(SplashScreen.this, SplashActivity2.class);
        startActivity(intent);
        finish();
    }

    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent intent = new Intent(SplashScreen.this, SplashActivity2.class);
        startActivity(intent);
    }

    private void LoadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.AdMob_InterstitialAd));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Set after the request is issued; the setView timer runs later on the main thread, so it
        // sees this value.
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Skipped if the timer already navigated, so a late-loading ad is not shown over
                // the next screen.
                if (interstitialAd.isLoaded() && Ad_Show) {
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    interstitialAd.show();

                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Whichever of this delay and the setView timer fires first navigates and clears
                // the flag, so the other does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }

                    }
                }, 5000);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                // Closes the splash, which stayed open under the ad, leaving SplashActivity2 on
                // top.
                finish();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }


    private void setView() {
        setContentView(R.layout.activity_splash_screen);
        // Full screen again, once the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStoreToken(getString(R.string.app_name));
        // Fallback if the ad neither loads nor fails within five seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Ad_Show) {
                    HomeScreen();
                }
            }
        }, 5000);
        LoadAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdSettings.addTestDevice(getResources().getString(R.string.device_id)); //add you Facebook Ad Test device id
        setView();
    }

    /**
     * Keeps a "gm" preference in a file named after the package: an empty value becomes "0", which
     * marks the token as not yet sent.
     */
    private void setStoreToken(String temp) {
        sp = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);

        gm = sp.getString("gm", "");

        if (i == 0) {
            if (gm.equals("")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("gm", "0");
                editor.commit();

                gm = sp.getString("gm", "");
            }
        }

			 /* ------- Sending Token ------ */
        if (isOnline()) {
            // When online, passes temp to SendAppToken and then writes "1" so later launches skip
            // it; if this throws before the commit, "1" is not written and a later online launch
            // tries again.
            try {
                if (gm.equals("0")) {
                    SendAppToken ob = new SendAppToken(getApplicationContext());
                    ob.execute(temp);

                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=
                connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, otherwise true for one that is connected or still
        // connecting.
        return  (networkInfo!=null&&networkInfo.isConnectedOrConnecting());
    }
}
