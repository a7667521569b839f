/*
 * Shows the signed-in user's name and email, read from the stored user data, under a fixed title
 * with a back button.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

public class Profilescreen extends AppCompatActivity {
    ImageView back;
    TextView title,username,useremail;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilescreen);
        mContext=this;
        back=findViewById(R.id.back);
        title=findViewById(R.id.title);
        username=findViewById(R.id.username);
        useremail=findViewById(R.id.useremail);

        title.setText(getResources().getString(R.string.profile_title));
        // Both values come from the user data that Loginscreen saved at sign-in; getUserData is
        // read once for each field.
        username.setText(SaveSharedPreference.getUserData(mContext).username);
        useremail.setText(SaveSharedPreference.getUserData(mContext).useremail);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
