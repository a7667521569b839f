/*
 * Shows a file from the app's private storage in a WebView, under a heading passed by the
 * launching intent. onCreate reads the "file_name" and "title" extras, builds a path from the
 * files directory, the fixed "assets/raw/Elearning" folder, the course folder saved in
 * preferences, and the file name, then loads it as a file URL. The back arrow uses the normal back
 * handling.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;

public class AboutWebView extends AppCompatActivity {
    WebView webView;
    String Filename = "";
    Context mContext;
    ImageView back;
    TextView title;
    String titlehead="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_about_web_view);
        webView = findViewById(R.id.webView);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        // If the extra is missing this is null, and string concatenation puts the text "null" into
        // the path.
        Filename = getIntent().getStringExtra("file_name");
        titlehead = getIntent().getStringExtra("title");
        title.setText(titlehead);
        try {
            String rootLocation = "";
            String BASE_PATH = "";
            File file = mContext.getFilesDir();
            BASE_PATH = file.getAbsolutePath();
            rootLocation = BASE_PATH + "/assets/raw/Elearning";
            // The course folder comes from saved preferences, so a course must already be stored
            // under "selectedcoursename" before this screen opens.
            String folder = SaveSharedPreference.getPrefData(mContext,"selectedcoursename");
            String destpath = rootLocation + File.separator + folder + File.separator + Filename;
            File Destfile = new File(destpath);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            String pdf = Destfile.getAbsolutePath();

            webView.loadUrl("file:///" + pdf);


        } catch (Exception e) {
            // A failure while building the path or loading leaves the WebView empty, but the
            // screen still opens and the back arrow still works.
            e.printStackTrace();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same effect as the system back key.
                onBackPressed();
            }
        });
    }
}
