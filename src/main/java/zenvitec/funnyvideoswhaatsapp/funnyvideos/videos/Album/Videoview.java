/*
 * Plays one video full screen and on a loop, with a standard media controller; the source is the
 * "url" string extra parsed as a Uri. Pressing back finishes this screen and opens a new
 * My_Creation.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.Album;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.R;

public class Videoview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoview);

        mediaController = new MediaController(this);

        selectedImage = Uri.parse(getIntent().getStringExtra("url"));

        videoplays = findViewById(R.id.videoplays);



        videoplays.setVideoURI(selectedImage);


        videoplays.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {

                // Looping is set here because the MediaPlayer only exists once the video has been
                // prepared.
                mp.setLooping(true);
            }
        });
        videoplays.setMediaController(mediaController);
        mediaController.setAnchorView(videoplays);

        videoplays.start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished this activity; My_Creation is started
        // afterwards as a new screen.
        Intent intent = new Intent(Videoview.this,My_Creation.class);
        startActivity(intent);
    }

    MediaController mediaController;

    VideoView videoplays;

    /**
     * Uri of the video being played, parsed from the "url" extra in onCreate.
     */
    Uri selectedImage;

}
