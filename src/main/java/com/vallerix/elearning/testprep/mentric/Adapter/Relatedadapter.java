/*
 * Shows a list of related apps, one row per RelatedApp, each holding a title view and an icon that
 * Glide loads from the item's Android icon URL. Tapping a row first opens the item's Android link
 * if it has one, then shows a popup with Android, iOS and cancel buttons; the Android and iOS
 * buttons each close the popup and open the matching link. Rows are built and bound only when
 * first inflated. That works because each position has its own view type, so a recycled row comes
 * back only to its own position. A separate helper renders the first page of a PDF with Pdfium.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallerix.elearning.testprep.mentric.Data.RelatedApp;
import com.vallerix.elearning.testprep.mentric.R;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.List;

public class Relatedadapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    List<RelatedApp> data;
    /**
     * Holds the row's looked-up views and is attached to the row with setTag, so a recycled row
     * skips findViewById.
     */
    public static class Contentholder {

        public TextView title;
        ImageView pdfimage;
        LinearLayout node;

    }
    /**
     * Keeps the caller's list by reference, so getCount and the tap handlers read whatever that
     * list holds when they run.
     */
    public Relatedadapter(Context context, List<RelatedApp> data) {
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

    @Override
    public int getItemViewType(int position) {
        // With three items the types are 0, 1 and 2, so the view built for row 0 is never handed
        // to row 2.
        return position;
    }

    /**
     * Must stay in step with getItemViewType: one type per item, so the type count equals the item
     * count. An empty list reports one type, the least a list accepts.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Relatedadapter.Contentholder holder;
        // A null convertView means this position has no row yet, so this branch is the only place
        // a row gets its content and listeners.
        if (convertView == null) {

            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.node_related, null);
            holder = new Relatedadapter.Contentholder();
            convertView.setTag(holder);
            holder.title = convertView.findViewById(R.id.title);
            holder.pdfimage = convertView.findViewById(R.id.pdfimage);
            holder.node = convertView.findViewById(R.id.node);
            // A null or empty URL skips the Glide call, and the ImageView keeps whatever the
            // layout gave it.
            if (data.get(position).getAndroidIconUrl() != null && !data.get(position).getAndroidIconUrl().equals("")){
                // DiskCacheStrategy.ALL keeps both the fetched and the decoded image on disk,
                // memory caching stays on, and dontAnimate drops the crossfade.
                Glide.with(mContext).load(data.get(position).getAndroidIconUrl()).dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.pdfimage);
            }
            holder.node.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // When a link exists the app is launched right away; the popup below is built
                    // and shown on every tap either way.
                    if (data.get(position).getAndroidAppLink() != null && !data.get(position).getAndroidAppLink().equals("")){

                        i.setData(Uri.parse(data.get(position).getAndroidAppLink()));
                        mContext.startActivity(i);
                    }
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    dialog.setContentView(R.layout.related_popup);
                    // Not cancelable, so the back key and touches outside leave it open; only the
                    // three buttons close it.
                    dialog.setCancelable(false);
                    TextView android=dialog.findViewById(R.id.android);
                    TextView cancel=dialog.findViewById(R.id.cancel);
                    TextView ios=dialog.findViewById(R.id.ios);
                    android.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing comes first, so the popup closes even when the link is
                            // empty and nothing is launched.
                            dialog.dismiss();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            if (data.get(position).getAndroidAppLink() != null && !data.get(position).getAndroidAppLink().equals("")){

                                i.setData(Uri.parse(data.get(position).getAndroidAppLink()));
                                mContext.startActivity(i);
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ios.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            if (data.get(position).getIosAppLink() != null && !data.get(position).getIosAppLink().equals("")){

                                i.setData(Uri.parse(data.get(position).getIosAppLink()));
                                mContext.startActivity(i);
                            }

                        }
                    });
                    dialog.show();

                }
            });

        }
        else {
            // The row was bound when it was inflated and belongs to this same position, so nothing
            // is rebound.
            holder = (Relatedadapter.Contentholder) convertView.getTag();
        }

        return convertView;
    }


    /**
     * Opens the URI read-only and renders page 0 into an ARGB_8888 bitmap sized in page points, so
     * a 612 by 792 point page gives 612 by 792 pixels. The document is then closed, and any
     * exception, including a missing file, ends the method silently.
     */
    void generateImageFromPdf(Uri pdfUri, Context context) {
        PdfiumCore pdfiumCore = new PdfiumCore(context);
        try {
            ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(pdfUri, "r");
            PdfDocument pdfDocument = pdfiumCore.newDocument(fd);

            pdfiumCore.openPage(pdfDocument, 0);
            int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
            int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPageBitmap(pdfDocument, bmp, 0, 0, 0, width, height);
            pdfiumCore.closeDocument(pdfDocument);
        } catch(Exception e) {
        }
    }
}
