/*
 * Unit tests for Glob's time formatting and for its listing of saved videos, including the
 * ordering and filtering that the saved-videos screen depends on.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.Glob;

/** The rules that the saved-videos list rests on. */
@RunWith(RobolectricTestRunner.class)
public class GlobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void timerShowsHoursOnlyFromOneHour() {
        // 3599999 ms is cut to 3599 s: 0 hours, 59 minutes, 59 seconds, so the short form is used
        // and the leftover 999 ms are dropped.
        assertEquals("59:59", Glob.milliSecondsToTimer(3599999));
        // 3723000 ms is 3723 s: 1 hour, then 123 s left, giving 2 minutes and 3 seconds.
        assertEquals("1:02:03", Glob.milliSecondsToTimer(3723000));
    }

    @Test
    public void listAllVideoKeepsSortedMp4AndIsEmptyForMissingFolder() throws Exception {
        // b is created before a so that the expected order can only come from sorting, and c.jpg
        // checks that non-mp4 files are left out.
        File b = folder.newFile("b.mp4");
        File a = folder.newFile("a.mp4");
        folder.newFile("c.jpg");
        assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath()), Glob.listAllVideo(folder.getRoot().getPath()));
        assertTrue(Glob.listAllVideo(new File(folder.getRoot(), "none").getPath()).isEmpty());
    }
}
