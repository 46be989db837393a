/*
 * Fills a RecyclerView with one row per video path, showing a thumbnail loaded by Glide from
 * Glob.BASE_URL plus the matching image path and a label built from that path. Tapping a row
 * stores the video's full URL and path in static fields, opens PlayVideoActivity with them as
 * extras, and then asks MainActivity to show an interstitial.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.MainActivity;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.PlayVideoActivity;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.R;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.Glob;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.MyViewHolder> {

    private List<String> imageList;
    private List<String> videoList;
    private Context context;
    public static int myposition;
    public static String videourl;
    public static String videoname;

    public MyVideoAdapter(Context context, List<String> imageList, List<String> videoList) {
        this.context = context;
        this.imageList = imageList;
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The row count comes from videoList, so imageList must be at least as long or get(i)
     * throws.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // For an imageList entry "12.jpg", the thumbnail URL is Glob.BASE_URL followed by
        // "12.jpg", and the label reads "Funny_Video_12.jpg".
        final String thumbUrl = Glob.BASE_URL + imageList.get(i);
        Glide.with(context).load(thumbUrl).into(holder.myVideoThumb);
        holder.lltcxt.setText("Funny_Video_" + imageList.get(i));

        // The listener reads videoList at the index this row was bound with, so both lists must
        // line up position by position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static fields keep the last tapped video for other code; the same values go
                // out as the "video_path" and "video_name" extras.
                videourl = Glob.BASE_URL + videoList.get(i);
                videoname = videoList.get(i);
                Intent cp = new Intent(context, PlayVideoActivity.class);
                cp.putExtra("video_path", videourl);
                cp.putExtra("video_name", videoname);
                context.startActivity(cp);
                MainActivity.showAdmobInterstitial();
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView myVideoThumb;
        TextView lltcxt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            myVideoThumb = itemView.findViewById(R.id.myVideoThumb);
            lltcxt = itemView.findViewById(R.id.lltcxt);
        }
    }
}
