/*
 * Shows an HTML page from the app's private files in a full-screen light dialog with its own title
 * text and a close button. The page is read from the course folder named by the selectedcoursename
 * preference. The dialog stays open until the close view is tapped.
 */
package com.vallerix.elearning.testprep.mentric.Others;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;

/**
 * A question's passage: the page <course>/<file> in a full-screen dialog with its title and a
 * close button.
 */
public class WebviewDialog {

    public static void Dialog(String file, String title, Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_webview);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        WebView webView = dialog.findViewById(R.id.webView);
        File page = new File(context.getFilesDir() + "/assets/raw/Elearning" + File.separator
                + SaveSharedPreference.getPrefData(context, "selectedcoursename") + File.separator + file);
        webView.loadUrl("file:///" + page.getAbsolutePath());
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
