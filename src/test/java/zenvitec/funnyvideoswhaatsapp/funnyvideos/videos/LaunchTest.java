/*
 * Robolectric tests of the launch flow: the first splash against a local MediaHostServer, then the
 * second splash and the home screen's buttons. They check that an online first launch posts one
 * token with the app name and package, stores "gm" as "1" and opens SplashActivity2 after five
 * seconds of main-looper time. They also check that an offline launch posts nothing and stores
 * "0". One server and its folder serve the whole class, so token checks compare against the count
 * taken at the start of each test.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import mediahost.MediaHostServer;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.Album.My_Creation;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.activities.SplashActivity2;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.activities.SplashScreen;

/** Splash, token, second splash and home screen. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @ClassRule
    public static TemporaryFolder media = new TemporaryFolder();
    static MediaHostServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 80 on the loopback address.
        server = new MediaHostServer(media.getRoot(), 80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reads "gm" from the preferences file named after the package; this gives null if it was
     * never written.
     */
    static String gm() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("gm", null);
    }

    static void assertStarted(Activity from, Class<?> to) {
        // getNextStartedActivity takes the oldest start that has not yet been read, so successive
        // calls check the activities in the order they were started.
        assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstOnlineLaunchSendsTokenOnceAndOpensSecondSplashAfterFiveSeconds() throws Exception {
        int before = server.tokens.size();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // The token is sent off the main thread, so the test polls for up to 100 × 50 ms = 5 s
        // until the server has recorded it.
        for (int i = 0; i < 100 && server.tokens.size() == before; i++) {
            Thread.sleep(50);
        }
        assertEquals(before + 1, server.tokens.size());
        assertEquals("Funny Videos", server.tokens.get(before).get("token"));
        assertEquals(splash.getPackageName(), server.tokens.get(before).get("package"));
        assertEquals("1", gm());

        // Advances the main looper clock by five seconds, which runs the delayed start that the
        // assertions below check.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertStarted(splash, SplashActivity2.class);
        assertTrue(splash.isFinishing());

        // A second launch with "gm" already "1" must leave the count at before + 1 after half a
        // second.
        Robolectric.setupActivity(SplashScreen.class);
        Thread.sleep(500);
        assertEquals(before + 1, server.tokens.size());
    }

    @Test
    public void offlineLaunchSendsNoTokenAndKeepsGmAtZero() throws Exception {
        int before = server.tokens.size();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.setupActivity(SplashScreen.class);
        Thread.sleep(500);
        assertEquals(before, server.tokens.size());
        assertEquals("0", gm());
    }

    @Test
    public void secondSplashStartOpensHome() {
        SplashActivity2 splash2 = Robolectric.setupActivity(SplashActivity2.class);
        splash2.findViewById(R.id.btnStart).performClick();
        assertStarted(splash2, StartActivity.class);
    }

    @Test
    public void homeButtonsOpenListAndDownloadsAndBackReopensSecondSplash() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        home.findViewById(R.id.btnFunnyVidoe).performClick();
        assertStarted(home, MainActivity.class);
        home.findViewById(R.id.btnDownload).performClick();
        assertStarted(home, My_Creation.class);
        // Back on the home screen does more than close it: it starts SplashActivity2 and then
        // finishes.
        home.onBackPressed();
        assertStarted(home, SplashActivity2.class);
        assertTrue(home.isFinishing());
    }
}
