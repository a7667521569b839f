/*
 * Bridges ExoPlayer state callbacks to a VideoQuestion page. While the player is buffering, it
 * shows that page's video_spinner, and once the player is ready it hides the spinner again. Every
 * other Player.EventListener callback is an empty method, so nothing else from the player reaches
 * the page.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class PlayerEventListener implements Player.EventListener {

    /**
     * The page whose spinner is toggled. Its video_spinner must already be assigned before the
     * player reports a state, or the callback would hit null.
     */
    final VideoQuestion videoQuestion;

    PlayerEventListener(VideoQuestion videoQuestion){
        this.videoQuestion=videoQuestion;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only BUFFERING and READY are handled; IDLE and ENDED leave the spinner as the previous
        // state set it.
        switch (playbackState) {

            case Player.STATE_BUFFERING:
                videoQuestion.video_spinner.setVisibility(View.VISIBLE);

                break;
            case Player.STATE_READY:
                videoQuestion.video_spinner.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

}
