package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.Album;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.R;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.Glob;

/**
 * Lists the videos saved in Glob.strAppFolder.
 */
public class My_Creation extends AppCompatActivity {

    /**
     * Set by SavedVideoAdapter when a row's video is opened for playing.
     */
    public static boolean clickCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ListView lvVideos = findViewById(R.id.lvVideos);
        lvVideos.setAdapter(new SavedVideoAdapter(this, Glob.listAllVideo(Glob.strAppFolder)));
    }
}
