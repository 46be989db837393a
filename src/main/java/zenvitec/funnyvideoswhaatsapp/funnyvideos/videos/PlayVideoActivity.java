/*
 * Streams a remote video named by the "video_path" extra and lets the user save it to the app
 * folder under the "video_name" extra. A receiver registered in onCreate pauses and resumes
 * playback as connectivity changes, and onDestroy unregisters it. The download tap starts
 * DownloadingTask only while outputFile is absent. The task fetches the name from a fixed base URL
 * and writes it to outputFile, and onPostExecute reports the result by checking that same file.
 * outputFile is fixed once in onCreate, and the click handler, the task and the result toast all
 * depend on it.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.Glob;

public class PlayVideoActivity extends AppCompatActivity implements View.OnClickListener {

    private File outputFile;
    private VideoView vvPlayVideo;
    private ProgressBar progressBar;
    private MediaController mediaController;
    private TextView tvDownload, tvMyDownloads, tvMessage;
    private String strVideoPath, strVideoName;
    private int progressStatus = 0;
    int progress_bar_type = 0;
    private IntentFilter filter;
    private NetworkChangeReceiver networkChangeReceiver;
    private static final String TAG = "vadfbadfbdafvb";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        strVideoPath = getIntent().getStringExtra("video_path");
        strVideoName = getIntent().getStringExtra("video_name");
        // Built from the name with no checks here; doInBackground checks it with isInsideAppFolder
        // before writing anything.
        outputFile = new File(Glob.strAppFolder + "/" + strVideoName);

        // Both Wi-Fi actions and the general connectivity action reach the same receiver, which
        // reads the current state through isOnline instead of the broadcast contents.
        filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(networkChangeReceiver, filter);

        bindView();

        // Hides tvMessage once the player has prepared the remote stream.
        vvPlayVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("onPrepared", "onPrepared");
                tvMessage.setVisibility(View.GONE);
            }
        });
    }

    private void bindView() {
        vvPlayVideo = findViewById(R.id.vvPlayVideo);
        // Playback starts right away from the remote path, and the controller is anchored to and
        // drives the same view.
        vvPlayVideo.setVideoURI(Uri.parse(strVideoPath));

        mediaController = new MediaController(this);
        mediaController.setAnchorView(vvPlayVideo);
        mediaController.setMediaPlayer(vvPlayVideo);
        vvPlayVideo.setMediaController(mediaController);
        vvPlayVideo.start();

        tvDownload = findViewById(R.id.tvDownload);
        tvDownload.setOnClickListener(this);

        tvMessage = findViewById(R.id.tvMessage);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.tvDownload:
                // An existing file means an earlier download succeeded, because a failed one is
                // deleted, so the user only gets a toast.
                if (outputFile.exists()) {
                    Toast.makeText(PlayVideoActivity.this, "File Already downloaded...", Toast.LENGTH_SHORT).show();
                } else {
                    // Streaming is paused while the download runs.
                    vvPlayVideo.pause();
                    new DownloadingTask().execute();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * True when there is an active network that is connected or connecting; with no active network
     * it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Handles every registered broadcast the same way: when online, resume only if an earlier
     * broadcast found the network gone, otherwise show a toast and pause only if playing.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        boolean wentOffline;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (isOnline()) {
                if (wentOffline) {
                    wentOffline = false;
                    vvPlayVideo.resume();
                }
            } else {
                wentOffline = true;
                Toast.makeText(context, "Please Enable your network connnection to Play Video...", Toast.LENGTH_SHORT).show();
                if (vvPlayVideo.isPlaying())
                    vvPlayVideo.pause();
            }
        }
    }

    private class DownloadingTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cannot be cancelled, so it blocks the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(PlayVideoActivity.this);
            progressDialog.setTitle("Downloading");
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // doInBackground deletes outputFile when the download fails, so its presence tells
            // success.
            Toast.makeText(PlayVideoActivity.this, outputFile.exists() ? "Video Saved to "+Glob.strAppFolder : "Download Failed...",Toast.LENGTH_SHORT).show();

            progressDialog.dismiss();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Rejects names that resolve outside the app folder, such as ones containing
                // "../"; the IOException goes to the catch, which leads to the failure toast.
                if (!isInsideAppFolder(outputFile)) {
                    throw new IOException("Invalid video name: " + strVideoName);
                }
                // The checked name is appended to a fixed base URL.
                String strFIlePath = "http://media-host.example/frame/images//" + strVideoName;
                URL url = new URL(strFIlePath);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // Only HTTP 200 goes on; any other status throws before the file is created.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Server returned HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
                }


                // Parent folders are created first so the output stream can open the file.
                if (!outputFile.exists()) {
                    outputFile.getParentFile().mkdirs();
                    outputFile.createNewFile();
                }

                // try-with-resources closes both streams on success and on error, before the catch
                // deletes a partial file.
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     InputStream is = c.getInputStream()) {

                    // Copies in 1024-byte chunks until read returns -1 at end of stream, writing
                    // only the len1 bytes each read filled.
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Drops a partial file so that a later tap downloads again. onClick starts this
                // task only while outputFile is absent, so nothing else is deleted.
                outputFile.delete();
            }

            return null;
        }
    }

    /**
     * Compares canonical paths, which resolve "." and "..". With an app folder of /a/app, the name
     * ../x.mp4 resolves to /a/x.mp4 and fails. The added trailing separator stops /a/app2/x.mp4
     * from passing as a prefix match of /a/app.
     */
    private boolean isInsideAppFolder(File file) throws IOException {
        String basePath = new File(Glob.strAppFolder + "/").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns false only when the package manager reports the package not found.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
