/*
 * Robolectric tests of the online list, the player and downloading, against a MediaHostServer on
 * port 80 that serves a fresh temporary folder with two videos and two PNG thumbnails. The helpers
 * wait by polling in real time while advancing the main looper, because network work runs on
 * background threads and its results are posted to the main thread. Downloads go into the shared
 * Glob.strAppFolder. Each test either clears that folder first or uses a name that no other test
 * saves.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mediahost.MediaHostServer;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.Glob;

/** The server's list, playing a row, downloading it. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    MediaHostServer server;
    byte[] secondVideo = new byte[5000];

    @Before
    public void serveTwoVideosAndTwoImages() throws Exception {
        // Seeding with 1 gives the same 5000 bytes on every run; the download test compares the
        // saved file against them byte for byte.
        new Random(1).nextBytes(secondVideo);
        Files.write(media.newFile("a.mp4").toPath(), new byte[]{1, 2, 3});
        Files.write(media.newFile("b.mp4").toPath(), secondVideo);
        // Real 4×3 PNGs, so the thumbnails can decode and each row's ImageView ends up with a
        // drawable.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", media.newFile("a.png"));
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", media.newFile("b.png"));
        // A new server for each test. stopServer checks for null because the failed-request test
        // stops this server itself and clears the field.
        server = new MediaHostServer(media.getRoot(), 80);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Checks up to 200 times, about 10 s in all. Each round sleeps 50 ms of real time for
     * background threads and then runs 50 ms of main-looper time so posted callbacks are
     * delivered.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    static RecyclerView list(MainActivity main) throws InterruptedException {
        RecyclerView rv = main.findViewById(R.id.rvVideos);
        // Waits for either rows or a toast, so it also returns on the error path. It never fails
        // by itself; callers make the assertions.
        await(() -> rv.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
        return rv;
    }

    Intent tapSecondRow() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Row 1 is b.mp4 because the server lists names in sorted order.
        list(main).getChildAt(1).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listShowsOneLabelledRowWithThumbnailPerVideo() throws Exception {
        RecyclerView rv = list(Robolectric.setupActivity(MainActivity.class));
        assertEquals(2, rv.getChildCount());
        for (int i = 0; i < 2; i++) {
            String image = i == 0 ? "a.png" : "b.png";
            // Each row is labelled with "Funny_Video_" plus its image name, not its video name.
            assertEquals("Funny_Video_" + image, ((TextView) rv.getChildAt(i).findViewById(R.id.lltcxt)).getText().toString());
            ImageView thumb = rv.getChildAt(i).findViewById(R.id.myVideoThumb);
            await(() -> thumb.getDrawable() != null);
            assertNotNull(thumb.getDrawable());
        }
    }

    @Test
    public void failedListRequestToastsAndShowsNoRows() throws Exception {
        // With the server stopped before the activity starts, the first request fails, which
        // should show the toast and leave no rows.
        server.stop();
        server = null;
        RecyclerView rv = list(Robolectric.setupActivity(MainActivity.class));
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void tappedRowPlaysItsVideoAndPausesWhileOffline() throws Exception {
        Intent play = tapSecondRow();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // video_path is the full URL while video_name is only the file name.
        assertEquals(Glob.BASE_URL + "b.mp4", play.getStringExtra("video_path"));
        assertEquals("b.mp4", play.getStringExtra("video_name"));

        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.vvPlayVideo));
        assertEquals(Glob.BASE_URL + "b.mp4", video.getVideoURIString());
        // The player reacts to connectivity broadcasts: one sent while online leaves the video in
        // START, one sent while offline pauses it and shows a toast, and the next one sent while
        // online resumes it.
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an online broadcast keeps the place", ShadowVideoView.START, video.getCurrentVideoState());
        ConnectivityManager cm = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals("Please Enable your network connnection to Play Video...", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());
    }

    /**
     * Builds the player's intent directly, so tests can use names that the server's list never
     * offers.
     */
    static Intent play(String video, String name) {
        return new Intent().putExtra("video_path", Glob.BASE_URL + video).putExtra("video_name", name)
                .setClassName("zenvitec.funnyvideoswhaatsapp.funnyvideos.videos", PlayVideoActivity.class.getName());
    }

    static PlayVideoActivity download(Intent play) throws InterruptedException {
        // Clearing earlier toasts makes the wait below end only on this download's own toast.
        ShadowToast.reset();
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        player.findViewById(R.id.tvDownload).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        return player;
    }

    @Test
    public void downloadSavesIntoMissingAppFolderOnce() throws Exception {
        File folder = new File(Glob.strAppFolder);
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The folder itself is removed to check that downloading creates it.
        folder.delete();
        PlayVideoActivity player = download(tapSecondRow());
        assertEquals("Video Saved to " + Glob.strAppFolder, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(secondVideo, Files.readAllBytes(new File(folder, "b.mp4").toPath()));
        // The second click is checked without waiting, so the "already downloaded" toast must be
        // shown at once, before any network work.
        player.findViewById(R.id.tvDownload).performClick();
        assertEquals("File Already downloaded...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOfNameLeavingTheFolderWritesNothing() throws Exception {
        new File(Glob.strAppFolder).mkdirs();
        // A "../" name would point to the app folder's parent; the test checks that nothing named
        // x.mp4 appears there.
        download(play("a.mp4", "../x.mp4"));
        assertFalse(new File(new File(Glob.strAppFolder).getParentFile(), "x.mp4").exists());
    }

    @Test
    public void failedDownloadSaysSoLeavesNoFileAndCanBeRetried() throws Exception {
        // c.mp4 is not served, so the server answers 404. The test expects a failure toast, no
        // file left behind, and a second attempt rather than the "already downloaded" toast.
        PlayVideoActivity player = download(play("c.mp4", "c.mp4"));
        assertEquals("Download Failed...", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Glob.strAppFolder, "c.mp4").exists());
        ShadowToast.reset();
        player.findViewById(R.id.tvDownload).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Download Failed...", ShadowToast.getTextOfLatestToast());
    }
}
