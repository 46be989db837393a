package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.model;

import java.util.List;

/**
 * Body of funny_video_images/: thumbnail file names, relative to Glob.BASE_URL.
 */
public class FunnyVideoImage {
    public List<String> images;
}
