/*
 * Backs a list of saved video files: the caller passes a list of file paths, and each path becomes
 * a row showing its name, size, duration and a Glide thumbnail. Each row has three actions. Play
 * opens Videoview with a path in the "url" extra. Share runs shareVideo. Delete asks for
 * confirmation in a dialog, then removes the file and the list entry and refreshes the list. The
 * adapter edits the caller's list object in place, so the caller sees each deletion.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.Album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.R;
import zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData.Glob;

public class SavedVideoAdapter extends BaseAdapter {
    ArrayList<String> videoList;
    /**
     * Static, so every instance shares the inflater set by the most recently built adapter; the
     * constructor must run before getView uses it.
     */
    private static LayoutInflater inflater ;
    /**
     * One retriever is reused for every row's duration lookup, and each setDataSource call
     * replaces the previous source.
     */
    MediaMetadataRetriever retriever=new MediaMetadataRetriever();
    Context context;

    public SavedVideoAdapter(Activity a,ArrayList<String> videoList) {
            this.videoList=videoList;
        this.context =a;
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the path; code that needs the path reads
        // videoList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        final View rowView;
        // A new row is inflated on every call and convertView is never read, so the listeners
        // below always bind to this call's position.
        rowView = inflater.inflate(R.layout.item_album_video_list, null);
        holder.txtTitle = rowView.findViewById(R.id.txttitle);
        holder.txtTime = rowView.findViewById(R.id.txtTime);
        holder.txtSize = rowView.findViewById(R.id.txtSize);

        holder.img = rowView.findViewById(R.id.imageView1);
        holder.btnMyShare = rowView.findViewById(R.id.btnMyShare);
        holder.btnDelete = rowView.findViewById(R.id.btnDelete);
        holder.imgplay =  rowView.findViewById(R.id.btnPlay);

        final String path = videoList.get(position);
        String  strFileName = Glob.substringBetween(videoList.get(position), Glob.strAppFolder+"/", ".mp4");
        System.out.println("okko--"+strFileName);
        File file = new File(path);
        // Integer KB, then integer MB above 1024 KB: 3,500,000 bytes gives 3417 KB, shown as 3MB;
        // 900,000 bytes shows 878KB; exactly 1024 KB still shows 1024KB.
        int file_size = (int) (file.length() / 1024);
        if (file_size > 1024) {
            holder.txtSize.setText((file_size / 1024) + "MB");
        } else {
            holder.txtSize.setText(file_size + "KB");
        }

        SpannableString s = new SpannableString(new File(videoList.get(position)).getName());

        holder.txtTitle.setText(s);

        // Any failure lands in the catch, including a missing duration, since Long.parseLong
        // throws on a null metadata value, so the row shows "unknown".
        try {
            retriever.setDataSource(context, Uri.parse(videoList.get(position)));
            holder.txtTime.setText(Glob.milliSecondsToTimer(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch (Exception e) {
            holder.txtTime.setText("unknown");
        }


        holder.imgplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The path is looked up by position in a fresh listing of the app folder from
                // Glob.listAllVideo, not in videoList.
                final String pos = Glob.listAllVideo(Glob.strAppFolder).get(position);
                My_Creation.clickCheck = true;

                Intent t = new Intent(context, Videoview.class);
                t.putExtra("url",pos);
                context.startActivity(t);
            }
        });

        holder.btnMyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                shareVideo("Share", videoList.get(position));
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Dialog dial = new Dialog(context, android.R.style.Theme_Translucent);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.delete_confirmation);
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dial.setCanceledOnTouchOutside(true);
                dial.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this row was built; notifyDataSetChanged
                        // below rebuilds every row, so the remaining rows pick up their new
                        // positions.
                        File fdelete = new File(videoList.get(position));
                        if (fdelete.exists()) {
                            fdelete.delete();
                        }
                        // The entry is removed even when the file did not exist or delete returned
                        // false.
                        videoList.remove(position);
                        // Asks the media scanner to rescan the deleted path so the media store
                        // drops its entry for it.
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(fdelete)))));

                        notifyDataSetChanged();
                        if (videoList.size() == 0) {
                            Toast.makeText(context, "No Video Found..", Toast.LENGTH_LONG).show();
                        }
                        dial.dismiss();
                    }
                });
                dial.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dial.dismiss();
                    }
                });
                dial.show();
            }
        });


        // Glide decodes a frame of the local video file and loads it asynchronously as the row
        // thumbnail.
        Glide.with(context).load(videoList.get(position)).into(holder.img);

        System.gc();
        return rowView;

    }

    public class Holder {
        ImageView img;
        LinearLayout btnMyShare,btnDelete;
        TextView tv;
        public TextView txtTitle;
        TextView txtTime, txtSize;
        public LinearLayout imgplay;
    }

    /**
     * Scans the file first so the completion callback can supply a media-store Uri for
     * EXTRA_STREAM; the chooser opens from that callback only after the scan ends. title fills
     * both the subject and the title, and the text names the app with its link from Glob.
     */
    public void shareVideo(final String title, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                share.putExtra(Intent.EXTRA_SUBJECT, title);
                share.putExtra(Intent.EXTRA_TITLE, title);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                context.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }





}
