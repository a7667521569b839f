/*
 * Shows the global header entries as a list through Headeradapter in "test" mode, with a back
 * arrow that closes the screen.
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

import java.util.ArrayList;
import java.util.List;

public class Testscreen extends AppCompatActivity {

    ImageView back;
    ListView testlist;
    Context mContext;
    List<String> tabitems=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testscreen);
        mContext=this;


        back=findViewById(R.id.back);
        testlist=findViewById(R.id.testlist);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        // The adapter is set only when Global.header has entries; otherwise the list stays empty.
        if (Global.header.size() >0) {
            testlist.setAdapter(new Headeradapter(this, Global.header,"test"));
        }

    }


    /**
     * Finishes the activity directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }
}
