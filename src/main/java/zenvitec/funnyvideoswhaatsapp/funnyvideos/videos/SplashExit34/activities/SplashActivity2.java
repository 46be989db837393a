/*
 * Second splash screen, which hands off to StartActivity and closes itself when its button is
 * pressed.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.R;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.StartActivity;

/**
 * Second splash screen. Its Start button opens the home screen.
 */
public class SplashActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity2.this, StartActivity.class));
                // finish removes this screen from the back stack, so leaving StartActivity does
                // not land back on it.
                finish();
            }
        });
    }
}
