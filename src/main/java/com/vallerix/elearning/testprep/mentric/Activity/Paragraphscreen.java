/*
 * Shows one HTML page of the selected course in a WebView with JavaScript enabled, titled with the
 * "name" extra. The page path is built from the course folder, the "type" folder and the file
 * name.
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

public class Paragraphscreen extends AppCompatActivity {
    WebView webView;
    ImageView back;
    TextView title;
    Context mContext;
    String Filename="",review_file_name="",type="",name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_web_view);
        mContext=this;
        webView=findViewById(R.id.webView);
        back=findViewById(R.id.back);
        title=findViewById(R.id.title);

        Filename=getIntent().getStringExtra("file_name");
        review_file_name=getIntent().getStringExtra("review_file_name");
        type=getIntent().getStringExtra("type");
        name=getIntent().getStringExtra("name");
        title.setText(name);

        // The review page when the chapter has one, else the chapter's own file.
        String page=(review_file_name==null || review_file_name.equals(""))?Filename:review_file_name;
        // For example, course "c1", type "Chapters" and page "p.html" give <files
        // dir>/assets/raw/Elearning/c1/Chapters/p.html.
        String destpath=mContext.getFilesDir().getAbsolutePath()+"/assets/raw/Elearning"+File.separator
                +SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+File.separator+type+File.separator+page;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // No existence check is made here; the path goes straight to the WebView as a file URL.
        webView.loadUrl("file:///"+new File(destpath).getAbsolutePath());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
