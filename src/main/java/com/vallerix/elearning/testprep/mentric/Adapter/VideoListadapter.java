/*
 * Backs a list of videos, each row a Questiondata. A row shows the description, a lock icon when
 * locked, watched and total time, a watch-progress percentage, a selection marker, and a thumbnail
 * that Glide loads from imageName. Views are reused through a tag-stored holder, and every field
 * is set again on each getView call. Two static helpers format millisecond times as clock text and
 * grab a frame from a video path.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListadapter extends BaseAdapter {

    // Declare Variables
    Contentholder holder = null;
    private Context mContext;
    private LayoutInflater mInflater;
    String search_string = "";

    /**
     * The empty list is replaced by the constructor argument, which is kept by reference.
     */
    private List<Questiondata> data = new ArrayList<>();

    public VideoListadapter(Context context, List<Questiondata> search_array1) {
        mContext = context;
        this.data = search_array1;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static class Contentholder {
        public TextView search_text;
        public ImageView video_thumb;
        public ImageView course_select;
        public TextView duration_text;
        public ImageView lock;
        public AnimateHorizontalProgressBar progress;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Contentholder();
            convertView = mInflater.inflate(R.layout.video_node, null);
            holder.search_text = convertView.findViewById(R.id.search_text);
            holder.duration_text = convertView.findViewById(R.id.duration_text);
            holder.video_thumb = convertView.findViewById(R.id.video_thumb);
            holder.lock = convertView.findViewById(R.id.lock);
            holder.course_select = convertView.findViewById(R.id.course_select);
            holder.progress = convertView.findViewById(R.id.progress);

            // Storing the holder lets the reuse branch skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (Contentholder) convertView.getTag();
        }

        // Everything below runs for new and reused views alike, so each state, visible or hidden,
        // must be set on both paths.
        Questiondata searchData = data.get(position);

        holder.search_text.setText(searchData.getDescription());

        if (!searchData.locked){
            holder.lock.setVisibility(View.GONE);
        } else {
            holder.lock.setVisibility(View.VISIBLE);
        }

        String timeData = "";

        // A total time of 0 leaves the suffix empty, so only the watched time shows and the
        // progress bar is reset.
        if (searchData.getTime() != 0) {
            // For a total of 125000 ms, the suffix is "/02:05".
            timeData = "/" + convertMillieToHMmSs(searchData.getTime());
        }

        // Watched time comes first. For example, 65000 ms watched of 125000 ms shows
        // "01:05/02:05".
        holder.duration_text.setText(convertMillieToHMmSs(searchData.getVideo_second()) + "" + timeData);
        Log.i("searchData.getTime()" + position, searchData.getTime() + timeData);

        if (!timeData.equals("")) {
            // Converts both times to whole seconds before dividing. For example, 65 s watched of a
            // 125 s total gives 6500 / 125 = 52 in long arithmetic, and ceil leaves it at 52.
            Long valPer = (Long) ((searchData.getTime()) / 1000L);
            Float totalPercentage = (float) (((searchData.getVideo_second() / 1000) * 100) / valPer);
            int total = (int) Math.ceil(totalPercentage);
            holder.progress.setProgress(total, true);
        } else {
            holder.progress.setProgress(0);
        }

        if (searchData.isIsselect()) {
            holder.course_select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, so the row does not shift when
            // selection changes.
            holder.course_select.setVisibility(View.INVISIBLE);
        }

        RequestOptions frame = new RequestOptions().frame(5000000);
        // Glide is tied to the context and loads the thumbnail asynchronously into the reused
        // view.
        Glide.with(mContext).load(searchData.imageName).into(holder.video_thumb);

        return convertView;
    }

    /**
     * Splits milliseconds into clock parts, adding the hour only when it is nonzero. For example,
     * 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, shown as "01:02:05"; 125000 ms gives
     * "02:05". Hours wrap at 24, so 25 h shows as "01:00:00".
     */
    public static  String convertMillieToHMmSs(long millie){
            long seconds = (millie / 1000);
            long second = seconds % 60;
            long minute = (seconds / 60) % 60;
            long hour = (seconds / (60 * 60)) % 24;

            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }
    }

    /**
     * Opens the path with an empty header map and returns the retriever's default frame. Any
     * exception is printed and rethrown as a Throwable carrying its message. The finally block
     * releases the retriever on both the success and failure paths.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

}
