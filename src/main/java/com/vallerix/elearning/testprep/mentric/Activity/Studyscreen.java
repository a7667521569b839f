/*
 * Lists the study headers from Global.headerstudy through Headeradapter in "study" mode, and the
 * back button closes the screen.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallerix.elearning.testprep.mentric.Adapter.Headeradapter;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.R;

public class Studyscreen extends AppCompatActivity {
    Context mContext;
    ImageView back;
    ListView studylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyscreen);

        mContext=this;

        back =findViewById(R.id.back);
        studylist=findViewById(R.id.studylist);

        // An empty headerstudy leaves the list with no adapter, so the screen shows nothing.
        if(Global.headerstudy.size()>0){
            Headeradapter adapter=new Headeradapter(this,Global.headerstudy,"study");
            studylist.setAdapter(adapter);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
