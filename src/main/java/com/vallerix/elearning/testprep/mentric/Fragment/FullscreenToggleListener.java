package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * Fullscreen button handler: hides the system bars and forces landscape when going fullscreen, and
 * restores them when leaving.
 */
class FullscreenToggleListener implements View.OnClickListener {
    final Question question;
     FullscreenToggleListener(Question question) {
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        // The fragment's flag gives the current mode, so each tap toggles it.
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

}
