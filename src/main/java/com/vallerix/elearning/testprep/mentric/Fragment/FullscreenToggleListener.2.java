package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * Toggles the video between fullscreen and inline, using the fragment's mExoPlayerFullscreen flag
 * as the current state.
 */
class FullscreenToggleListener  implements View.OnClickListener{
    final VideoQuestion videoQuestion;

    FullscreenToggleListener(VideoQuestion videoQuestion){
        this.videoQuestion=videoQuestion;

    }

    @Override
    public void onClick(View view) {


        if (!videoQuestion.mExoPlayerFullscreen) {
            // Hides the nav and status bars with sticky immersive mode, then forces landscape
            // before the dialog shows.
            videoQuestion.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            videoQuestion.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videoQuestion.openFullscreenDialog();

        } else {


            // Restores the system bars and portrait orientation, matching the back-press path in
            // the dialog.
            videoQuestion.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            videoQuestion.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            videoQuestion.closeFullscreenDialog();
        }
    }
}
