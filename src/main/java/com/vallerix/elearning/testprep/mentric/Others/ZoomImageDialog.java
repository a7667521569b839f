/*
 * Shows one image file full screen on a black dialog and dismisses the dialog when the image is
 * tapped.
 */
package com.vallerix.elearning.testprep.mentric.Others;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.vallerix.elearning.testprep.mentric.R;

/**
 * A question or explanation image shown full screen; a tap closes it.
 */
public class ZoomImageDialog {

    public static void Dialog(String absoluteImagePath, Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_zoomimage);
        ImageView image = dialog.findViewById(R.id.zoomimage);
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which leaves
        // the image view empty instead of throwing.
        image.setImageBitmap(BitmapFactory.decodeFile(absoluteImagePath));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
