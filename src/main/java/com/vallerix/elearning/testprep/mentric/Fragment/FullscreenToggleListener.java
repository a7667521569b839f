/*
 * Toggles a player between immersive landscape fullscreen and normal portrait when the fullscreen
 * button is clicked. It works on either a Question page or a VideoQuestion page; each constructor
 * sets one target and leaves the other null, and onClick checks videoQuestion first. The target's
 * mExoPlayerFullscreen flag picks the direction. The window flags and orientation are changed
 * before the target's openFullscreenDialog or closeFullscreenDialog is called, and in Question
 * those methods move the player view and flip that flag.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.pm.ActivityInfo;
import android.view.View;

class FullscreenToggleListener implements View.OnClickListener {
    final Question question;
    final VideoQuestion videoQuestion;
     /**
      * Leaving videoQuestion null is what sends onClick down the Question branch.
      */
     FullscreenToggleListener(Question question) {
        this.question = question;
        this.videoQuestion = null;
    }

    FullscreenToggleListener(VideoQuestion videoQuestion){
        this.videoQuestion=videoQuestion;
        this.question = null;

    }

    @Override
    public void onClick(View v) {
        if (videoQuestion != null) {
            onVideoClick(v);
            return;
        }
        // question is non-null here, because videoQuestion is null only when the Question
        // constructor was used.
        if (!question.mExoPlayerFullscreen) {
            question.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            question.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            question.openFullscreenDialog();

        } else {

            question.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            question.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

            question.closeFullscreenDialog();

        }
    }

    private void onVideoClick(View view) {


        if (!videoQuestion.mExoPlayerFullscreen) {
            videoQuestion.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            videoQuestion.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videoQuestion.openFullscreenDialog();

        } else {


            videoQuestion.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            videoQuestion.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            videoQuestion.closeFullscreenDialog();
        }
    }

}
