/*
 * Lists study units (Chapterdata) as rows showing a name, a question count, a progress bar and a
 * lock icon, and sends a tap to a screen chosen by the unit's type string. Chapters go to
 * Quesscreen when a test is available and to Paragraphscreen otherwise. VideoChapters go to
 * VideoChapterListScreen, Flashcards to Flashcardsscreen, and any other type to Examscreen. A
 * locked unit of any type goes to StandardScreen instead, with no extras. setdynamicheight sets a
 * ListView's height from its first row's measured height, its number of rows of col_Count items,
 * and a 4dp allowance for each item in this adapter's list.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Activity.Examscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Flashcardsscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Paragraphscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Quesscreen;
import com.vallerix.elearning.testprep.mentric.Activity.StandardScreen;
import com.vallerix.elearning.testprep.mentric.Activity.VideoChapterListScreen;
import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.gson.Gson;

import java.util.List;

public class Studyadapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    List<Chapterdata> data;
    /**
     * Turns a chapter's video list into a JSON string so it can travel as a String extra to
     * Quesscreen.
     */
    Gson gson = new Gson();
    /**
     * Keeps the caller's list by reference; every read, including those made at tap time, goes
     * through it.
     */
    public Studyadapter(Context context,  List<Chapterdata> data) {
        mContext=context;
        this.data = data;
        mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns a distinct type per position, and getViewTypeCount counts one per row, so a recycled
     * row only returns to its own position; rows are only bound when a view is first inflated.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Contentholder holder;
        // Rows are filled and get their listener only here; each position has its own view type,
        // so a recycled row already shows its own unit.
        if (convertView == null) {

            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_study_item, null);
            holder = new Contentholder();
            convertView.setTag(holder);

            holder.title =convertView.findViewById(R.id.title);
            holder.layoff = convertView.findViewById(R.id.layoff);
            holder.totlay = convertView.findViewById(R.id.totlay);
            holder.detail =convertView.findViewById(R.id.detail);
            holder.progress = convertView.findViewById(R.id.progress);
            holder.lock = convertView.findViewById(R.id.lock);



            holder.title.setText(data.get(position).name);
            // The count is appended as a plain number, so 25 gives "25 Questions", including for a
            // count of 1.
            holder.detail.setText(data.get(position).totalQuestions+" "+"Questions");
            holder.progress.setProgress(data.get(position).progressvalue);
            Boolean locked = data.get(position).locked;
            // locked is a Boolean compared with ==, so it is unboxed here, and a null value throws
            // NullPointerException.
            if (data.get(position).locked == false){

                holder.lock.setVisibility(View.GONE);

            }else {
                holder.lock.setVisibility(View.VISIBLE);
            }
            // The type is compared case-sensitively with equals, and a null type throws here.
            if (data.get(position).type.equals("custom_practice") || data.get(position).type.equals("Flashcards") || data.get(position).type.equals("VideoChapters")){
                holder.progress.setVisibility(View.INVISIBLE);
            }
            // Both paths set the visibility of progress and detail, so this branch decides their
            // final state for every type; with no test, only Flashcards keep the question count
            // visible.
            if (data.get(position).testAvailable){
                holder.progress.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
            }else {
                holder.progress.setVisibility(View.INVISIBLE);
                holder.detail.setVisibility(View.INVISIBLE);
                if (data.get(position).type.equals("Flashcards")){
                    holder.detail.setVisibility(View.VISIBLE);
                }
            }

            // These values are captured once, at inflation, for the extras. The tap handler reads
            // type again as clickedType, and that re-read value picks the screen; locked and
            // testAvailable are also re-read from the list at tap time.
            final String name = data.get(position).name;
            final int count = data.get(position).totalQuestions;
            final String filename = data.get(position).fileName;
            final String review_file_name = data.get(position).reviewFileName;
            final String type = data.get(position).type;
            final String descname = data.get(position).descname;


            holder.totlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String clickedType = data.get(position).type;
                    if (clickedType.equals("Chapters")){
                        if (data.get(position).locked == false){
                            if (data.get(position).testAvailable){


                                // Only this path sends reviewAvailable from the data and the
                                // videos JSON. reviewAvailable is unboxed with booleanValue, so a
                                // null value throws when tapped.
                                Intent newint = new Intent(mContext, Quesscreen.class);
                                newint.putExtra("review_file_name", review_file_name);
                                newint.putExtra("file_name",filename);
                                newint.putExtra("type",type);
                                newint.putExtra("name",name);
                                newint.putExtra("descname",descname);
                                newint.putExtra("reviewAvailable",data.get(position).reviewAvailable.booleanValue());
                                newint.putExtra("videos",gson.toJson((data.get(position).getVideos())));
                                mContext.startActivity(newint);

                            }
                            else {
                                Intent newint = new Intent(mContext, Paragraphscreen.class);
                                newint.putExtra("file_name",filename);
                                newint.putExtra("review_file_name", review_file_name);
                                newint.putExtra("type",type);
                                newint.putExtra("name",name);
                                newint.putExtra("descname",descname);
                                mContext.startActivity(newint);

                            }
                        }
                        else {
                            // Locked units of every type open StandardScreen with no extras.
                            Intent newint = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(newint);
                        }
                    }
                    else if (clickedType.equals("VideoChapters")) {
                        if (data.get(position).locked == false){
                            Intent newint = new Intent(mContext, VideoChapterListScreen.class);
                            newint.putExtra("review_file_name", review_file_name);
                            newint.putExtra("file_name",filename);
                            newint.putExtra("type",type);
                            newint.putExtra("name",name);
                            newint.putExtra("descname",descname);
                            // VideoChapters always sends reviewAvailable as false, whatever the
                            // data holds.
                            newint.putExtra("reviewAvailable",false);
                            mContext.startActivity(newint);
                        }
                        else {
                            Intent newint = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(newint);
                        }

                    }
                    else if (clickedType.equals("Flashcards")){
                        if (data.get(position).locked == false){
                            // Flashcards gets no review_file_name extra, unlike Chapters and
                            // VideoChapters.
                            Intent newint = new Intent(mContext, Flashcardsscreen.class);
                            newint.putExtra("file_name",filename);
                            newint.putExtra("type",type);
                            newint.putExtra("name",name);
                            newint.putExtra("descname",descname);
                            mContext.startActivity(newint);
                        }else {
                            Intent newint = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(newint);
                        }

                    }
                    else {
                        // Any type not matched above, such as custom_practice, goes to Examscreen.
                        if (data.get(position).locked == false){
                            Intent newint = new Intent(mContext, Examscreen.class);
                            newint.putExtra("file_name",filename);
                            newint.putExtra("type",type);
                            newint.putExtra("name",name);
                            newint.putExtra("descname",descname);
                            mContext.startActivity(newint);
                        }
                        else {
                            Intent newint = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(newint);
                        }

                    }

                }
            });

        }
        else {
            holder = (Contentholder) convertView.getTag();
        }

        return convertView;
    }
    /**
     * Attached to the row with setTag so a recycled row gets its views without looking them up
     * again.
     */
    public static class Contentholder {

        public TextView title;
        public TextView detail;
        public LinearLayout layoff;
        public RelativeLayout totlay;
        public ProgressBar progress;
        public ImageView lock;
        public RelativeLayout itemnode;
        public ListView testlist;



    }
    public void setdynamicheight(ListView lv, int col_Count){
        // This is 4dp in pixels. At density 2.625 it is 10.5, and the +0.5 before the int cast
        // rounds it to 11.
        float px = 4 * (mContext.getResources().getDisplayMetrics().density);
        // The padding is based on this adapter's own item count, not on lv's adapter, so 5 items
        // at 11 px add 55 px.
        int gv_padding = data.size()*(int)(px+0.5f);
        ViewGroup.LayoutParams llLp = lv.getLayoutParams();
        ListAdapter listadp = lv.getAdapter();
        // A missing or empty adapter leaves lv's height as it was.
        if( listadp == null || listadp.getCount() == 0){
            return;
        }

        int items = listadp.getCount();

        // Height of one row, measured from the first item
        View listItem = listadp.getView(0, null, lv);
        // Measuring with 0, 0 (UNSPECIFIED) gives the row's natural height.
        listItem.measure(0, 0);
        // Every row is assumed to be as tall as the first one.
        int totalHeight = listItem.getMeasuredHeight();

        // The row count is items divided by col_Count, rounded up. For example, 10 items in 2
        // columns give 5 rows, and 7 in 3 give (int)(2 + 1.0f) = 3. When items is below col_Count
        // and not a multiple of it, neither branch runs and one row height is kept, so 2 items in
        // 3 columns give 1 row. A col_Count of 0 throws ArithmeticException at the modulo.
        if (items % col_Count == 0){
            totalHeight *= items/col_Count;
        }
        else if( items > col_Count){
            totalHeight *= (int) (items/col_Count + 1.0f);
        }
        // Assigning the height alone does not relayout the view; setLayoutParams below applies it.
        llLp.height = totalHeight+gv_padding;
        lv.setLayoutParams(llLp);
    }
}
