/*
 * Robolectric tests of the saved-videos screen, using two files written into Glob.strAppFolder
 * before My_Creation is created. They check each row's name, size and duration, then the play,
 * share and delete buttons. The CompletingScanner shadow replaces MediaScannerConnection.scanFile
 * for the whole class, so any code that waits for a scan gets its callback at once.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.Album.My_Creation;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.Album.Videoview;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.Glob;

/** The saved videos in Glob.strAppFolder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SavedVideosTest.CompletingScanner.class)
public class SavedVideosTest {
    /** Robolectric's scanner never completes; this one completes at once with the file's Uri. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingScanner {
        /**
         * Answers synchronously and only for paths[0], with a file Uri for that path. The share
         * test expects exactly this Uri in its stream extra.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /**
     * Fixed paths in the app folder, which VideoListTest also downloads into, so saveTwoVideos
     * first empties it.
     */
    File big = new File(Glob.strAppFolder, "big.mp4");
    File small = new File(Glob.strAppFolder, "small.mp4");
    My_Creation creation;
    ListView list;

    @Before
    public void saveTwoVideos() throws Exception {
        // Leftover files from earlier tests would add rows and change the counts and order checked
        // below.
        File[] old = new File(Glob.strAppFolder).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        new File(Glob.strAppFolder).mkdirs();
        // setLength gives each file its size without content. 3500000 bytes is about 3.34 MB and
        // is expected as "3MB"; 5000 bytes is about 4.88 KB and is expected as "4KB", so sizes are
        // shown cut down, not rounded.
        new RandomAccessFile(big, "rw").setLength(3500000);
        new RandomAccessFile(small, "rw").setLength(5000);
        // Only big gets a duration. 83000 ms is 83 s, shown as "1:23" by milliSecondsToTimer,
        // while small has no metadata and is expected to show "unknown".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(big.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "83000");
        // My_Creation reads the folder only in onCreate, so the files must exist before the
        // activity is set up.
        creation = Robolectric.setupActivity(My_Creation.class);
        list = creation.findViewById(R.id.lvVideos);
    }

    /**
     * Passing a null convertView builds a fresh row for each call, so a row reflects the adapter's
     * data at that moment.
     */
    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsNameSizeAndDurationOfEachSavedVideo() {
        // big comes before small because listAllVideo sorts the full paths.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(0);
        assertEquals("big.mp4", text(first, R.id.txttitle));
        assertEquals("3MB", text(first, R.id.txtSize));
        assertEquals("1:23", text(first, R.id.txtTime));
        View second = row(1);
        assertEquals("small.mp4", text(second, R.id.txttitle));
        assertEquals("4KB", text(second, R.id.txtSize));
        assertEquals("unknown", text(second, R.id.txtTime));
    }

    @Test
    public void playOpensLoopingFullScreenPlayerAndBackReopensList() {
        row(1).findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(creation).getNextStartedActivity();
        assertEquals(small.getAbsolutePath(), play.getStringExtra("url"));
        Videoview player = Robolectric.buildActivity(Videoview.class, play).setup().get();
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The listener gets a fresh MediaPlayer, so isLooping being true afterwards can only come
        // from the activity's OnPreparedListener.
        MediaPlayer mp = new MediaPlayer();
        shadowOf((VideoView) player.findViewById(R.id.videoplays)).getOnPreparedListener().onPrepared(mp);
        assertTrue(mp.isLooping());
        player.onBackPressed();
        // Back from the player explicitly starts My_Creation again.
        assertEquals(My_Creation.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensVideoChooserWithStreamAndText() {
        row(0).findViewById(R.id.btnMyShare).performClick();
        Intent chooser = shadowOf(creation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(big), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Glob.app_name + " Created By : " + Glob.app_link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Opens the confirmation dialog for a row, presses the given button and checks that either
     * answer closes the dialog.
     */
    void answerDelete(int position, int answer) {
        row(position).findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(answer).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteAsksThenNoKeepsAndYesRemovesFileAndRow() {
        // The adapter is taken once, so the counts below show that the same adapter shrinks in
        // place as rows are deleted.
        ListAdapter adapter = list.getAdapter();
        answerDelete(0, R.id.delete_no);
        assertTrue(big.exists());
        assertEquals(2, adapter.getCount());
        answerDelete(0, R.id.delete_yes);
        assertFalse(big.exists());
        assertEquals(1, adapter.getCount());
        assertEquals("small.mp4", text(row(0), R.id.txttitle));
        // Deleting the last remaining row leaves the list empty and is expected to show the "No
        // Video Found.." toast.
        answerDelete(0, R.id.delete_yes);
        assertFalse(small.exists());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
