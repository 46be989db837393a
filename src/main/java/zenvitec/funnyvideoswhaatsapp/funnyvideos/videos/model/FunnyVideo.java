package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.model;

import java.util.List;

/**
 * Body of funny_videos/: video file names, relative to Glob.BASE_URL.
 */
public class FunnyVideo {
    public List<String> videos;
}
