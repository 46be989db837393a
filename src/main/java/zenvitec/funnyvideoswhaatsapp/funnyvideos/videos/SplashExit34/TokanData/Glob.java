package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * App-wide values and small helpers shared by the screens and adapters.
 */
public class Glob {

    public static final String strAppFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunnyVideos";
    public static final String BASE_URL = "http://media-host.example/frame/images/";
    public static final String app_name = "Funny Videos";
    public static final String app_link = "https://play.google.com/store/apps/details?id=zenvitec.funnyvideoswhaatsapp.funnyvideos.videos";

    /**
     * The text between the first open and the next close after it, or null when either is missing.
     */
    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start != -1) {
            int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour up.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return hours + ":" + String.format("%02d:%02d", minutes, seconds);
        }
        return minutes + ":" + String.format("%02d", seconds);
    }

    /**
     * Full paths of the .mp4 files in the folder, sorted by name; empty when the folder is missing.
     */
    public static ArrayList<String> listAllVideo(String folder) {
        ArrayList<String> videos = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    videos.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(videos);
        return videos;
    }
}
