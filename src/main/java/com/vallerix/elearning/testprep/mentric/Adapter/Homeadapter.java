/*
 * Shows home screen items as list rows and routes taps by each item's type string. As in the
 * history list, each row is built and filled once when no convertView is given, with the row index
 * as its view type, so a recycled view returns only to its own position. Visibility of progress,
 * percent and the count text depends on testAvailable and type, applied in a fixed order. Any
 * locked item opens StandardScreen instead. Unlocked items open a screen chosen by type, and
 * custom_practice first asks for a question count in a dialog.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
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

public class Homeadapter extends BaseAdapter
{
    List<Chapterdata> data;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared instance used to serialize a chapter's video list into an Intent extra.
     */
    Gson gson = new Gson();

    public Homeadapter(Context _context, List<Chapterdata> _data) {
        mContext = _context;
        data = _data;
        mInflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Together with getItemViewType returning the index, every row has its own view type, so
        // getView only receives a convertView built for that row; at least 1 is returned so an
        // empty list still reports a valid count.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are found and filled only on inflation; the method relies on the per-row view type
        // to keep reused rows showing the right item.
        if (convertView == null)      {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item, null);
            Contentholder contentholder = new Contentholder();
            convertView.setTag(contentholder);

            contentholder.itemnode = convertView.findViewById(R.id.itemnode);
            contentholder.image = convertView.findViewById(R.id.image);
            contentholder.lock = convertView.findViewById(R.id.lock);
            contentholder.detail = convertView.findViewById(R.id.detail);
            contentholder.name = convertView.findViewById(R.id.name);
            contentholder.progress = convertView.findViewById(R.id.progress);
            contentholder.percent = convertView.findViewById(R.id.percent);

            // Values are copied into locals before the listener is created; these captured locals
            // are what the click handlers and the dialog later send as extras.
            String name=data.get(position).name;
            int totalQuestions=data.get(position).totalQuestions;
            final String filename=data.get(position).fileName;
            final String review_file_name=data.get(position).reviewFileName;
            final String type=data.get(position).type;
            final String descname=data.get(position).descname;

            contentholder.name.setText(name);
            contentholder.detail.setText(totalQuestions+" Questions");

            contentholder.progress.setProgress(data.get(position).progressvalue);

            // A zero percentage leaves the percent text untouched instead of writing 0 %.
            int percentage = data.get(position).progressvalue;
            if(percentage!=0)
            {
                contentholder.percent.setText(String.valueOf(percentage) + " %");
            }

            Boolean locked = data.get(position).locked;

            // The padlock shows only for locked items; the same flag decides in the click handler
            // whether StandardScreen opens instead.
            if(!(data.get(position).locked))
            {
                contentholder.lock.setVisibility(View.GONE);
            }
            else
            {
                contentholder.lock.setVisibility(View.VISIBLE);
            }

            // Visibility is settled in three passes whose order matters: testAvailable first, then
            // a type-based hide of progress and percent, then a VideoChapters override. INVISIBLE
            // keeps the views' space in the row.
            if(data.get(position).testAvailable) {
                contentholder.progress.setVisibility(View.VISIBLE);
                contentholder.detail.setVisibility(View.VISIBLE);
                contentholder.percent.setVisibility(View.VISIBLE);
            }
            else
            {
                contentholder.progress.setVisibility(View.INVISIBLE);
                contentholder.detail.setVisibility(View.INVISIBLE);
                contentholder.percent.setVisibility(View.INVISIBLE);

                // Flashcards keep their count text visible even without a test.
                if(data.get(position).type.equals( "Flashcards"))
                {
                    contentholder.detail.setVisibility(View.VISIBLE);
                }
            }

            if(data.get(position).type.equals( "custom_practice") || data.get(position).type.equals( "Flashcards") || data.get(position).type.equals( "VideoChapters"))
            {
                contentholder.progress.setVisibility(View.INVISIBLE);
                contentholder.percent.setVisibility(View.INVISIBLE);
            }

            // Runs last, so it overrides both blocks above: a VideoChapters item with
            // testAvailable false is hidden by the first block and again by the second, then shown
            // here with the count relabelled, so 12 becomes 12 Videos.
            if(data.get(position).type.equals( "VideoChapters"))
            {
                contentholder.progress.setVisibility(View.VISIBLE);
                contentholder.percent.setVisibility(View.VISIBLE);
                contentholder.detail.setVisibility(View.VISIBLE); contentholder.detail.setText(totalQuestions+" Videos");
            }

            // The handler reads type and locked from data at click time, while file names, name
            // and descname come from the locals captured when the row was built. Each type's
            // locked branch opens StandardScreen with no extras.
            contentholder.itemnode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String clickedType=data.get(position).type;

                    // An unlocked chapter with a test opens Quesscreen with review and video data;
                    // without a test it opens Paragraphscreen with file names only.
                    if(clickedType.equals("Chapters"))
                    {
                        if(!(data.get(position).locked))
                        {
                            if(data.get(position).testAvailable == true)
                            {
                                Intent i = new Intent(mContext, Quesscreen.class);
                                i.putExtra("review_file_name", review_file_name);
                                i.putExtra("file_name", filename);
                                i.putExtra("type", type);
                                i.putExtra("name", name);
                                i.putExtra("descname", descname);
                                // reviewAvailable is unboxed with booleanValue(), so it must be
                                // non-null for Chapters items that have a test.
                                i.putExtra("reviewAvailable", data.get(position).reviewAvailable.booleanValue());
                                // The chapter's video list travels as a Gson JSON string under the
                                // videos extra.
                                String value = gson.toJson(data.get(position).getVideos());
                                i.putExtra("videos", value);
                                mContext.startActivity(i);
                            }
                            else {
                                Intent i = new Intent(mContext, Paragraphscreen.class);
                                i.putExtra("file_name", filename);
                                i.putExtra("review_file_name", review_file_name);
                                i.putExtra("type", type);
                                i.putExtra("name", name);
                                i.putExtra("descname", descname);
                                mContext.startActivity(i);
                            }
                        }
                        else
                        {
                            Intent i = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if(clickedType.equals("VideoChapters"))
                    {
                        if(!(data.get(position).locked))
                        {
                            Intent i = new Intent(mContext, VideoChapterListScreen.class);
                            i.putExtra("review_file_name", review_file_name);
                            i.putExtra("file_name", filename);
                            i.putExtra("type", type);
                            i.putExtra("name", name);
                            i.putExtra("descname", descname);

                            // Video chapters always send reviewAvailable false rather than the
                            // item's own flag.
                            i.putExtra("reviewAvailable", false);

                            mContext.startActivity(i);
                        }
                        else
                        {
                            Intent i = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if (clickedType.equals("custom_practice"))
                    {
                        if(!(data.get(position).locked)) {

                            // requestWindowFeature has to run before setContentView, since Android
                            // rejects window features requested after content is set.
                            final Dialog dialog = new Dialog(mContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            dialog.setContentView(R.layout.dialog_popup_custom_practice);

                            // Back presses and outside taps do not close the dialog; only cancel
                            // or go dismiss it.
                            dialog.setCancelable(false);

                            // The window parameters are copied, set to full width and content
                            // height, and applied after show() once the dialog window exists.
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                            dialog.show();

                            dialog.getWindow().setAttributes(lp);

                            final TextView select_no_question = dialog.findViewById(R.id.select_no_question);
                            TextView min = dialog.findViewById(R.id.min);
                            TextView max = dialog.findViewById(R.id.max);
                            TextView cancel = dialog.findViewById(R.id.cancel);
                            TextView go = dialog.findViewById(R.id.go);
                            SeekBar seekbar = dialog.findViewById(R.id.question_seekbar);

                            // The seek bar runs from 0 to the span between min and max questions
                            seekbar.setMax((data.get(position).maxQuestions) - data.get(position).minQuestions);
                            max.setText(data.get(position).maxQuestions + "");
                            min.setText(data.get(position).minQuestions + "");

                            // The label starts at minQuestions, matching a bar at progress 0.
                            select_no_question.setText(data.get(position).minQuestions+"");

                            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                            {
                                @Override
                                public void onProgressChanged(SeekBar bar, int progress, boolean b) {
                                    // Maps the bar position back to a question count: with
                                    // minQuestions 10 and maxQuestions 50 the bar runs from 0 to
                                    // 40, and progress 15 gives 25.
                                    int number = data.get(position).minQuestions + progress;
                                    select_no_question.setText(number + "");
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar bar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar bar) {

                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    Intent i = new Intent(mContext, Examscreen.class);
                                    i.putExtra("file_name", filename);
                                    i.putExtra("type", type);
                                    i.putExtra("name", name);
                                    i.putExtra("descname", descname);
                                    // The chosen count is read back from the label, which this
                                    // dialog's code only ever sets to an integer, and is sent as
                                    // the select_no_question extra.
                                    i.putExtra("select_no_question", Integer.parseInt(select_no_question.getText().toString()));
                                    Log.i("NO_ques" ,select_no_question.getText().toString());
                                    mContext.startActivity(i);
                                }
                            });
                        }
                        else
                        {
                            Intent i = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if(clickedType.equals("Flashcards"))
                    {
                        if(!(data.get(position).locked))
                        {
                            Intent i = new Intent(mContext, Flashcardsscreen.class);
                            i.putExtra("file_name", filename);
                            i.putExtra("type", type);
                            i.putExtra("name", name);
                            i.putExtra("descname", descname);
                            mContext.startActivity(i);
                        }
                        else
                        {
                            Intent i = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(i);
                        }
                    }
                    else
                    {
                        // Any type not matched above opens Examscreen without a select_no_question
                        // extra.
                        if(!(data.get(position).locked))
                        {
                            Intent i = new Intent(mContext, Examscreen.class);
                            i.putExtra("file_name", filename);
                            i.putExtra("type", type);
                            i.putExtra("name", name);
                            i.putExtra("descname", descname);
                            mContext.startActivity(i);
                        }
                        else
                        {
                            Intent i = new Intent(mContext, StandardScreen.class);
                            mContext.startActivity(i);
                        }
                    }

                }
            });

        }
        else {
            // Reused view: it was already filled for this same position, so only its tag is
            // fetched.
            Contentholder holder = (Contentholder) convertView.getTag();
        }

        return convertView;}

    /**
     * Row view cache stored as the convertView tag; progress is an animated horizontal bar set
     * from the item's progressvalue.
     */
    public static class Contentholder
    {
        public CardView itemnode;

        public ImageView image;
        public ImageView lock;

        public TextView name;
        public TextView detail;
        public TextView percent;
        public AnimateHorizontalProgressBar progress;
    }
}
