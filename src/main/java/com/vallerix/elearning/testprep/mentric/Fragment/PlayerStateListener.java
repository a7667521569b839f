/*
 * Receives ExoPlayer events for a Question page's web video and uses only playback state changes,
 * to show or hide that page's video_spinner. Every other callback is an empty override that
 * Player.EventListener requires, so errors, track changes and timeline changes are ignored here.
 * Question creates one listener per player and passes it to newPlayer, which registers it with
 * addListener.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class PlayerStateListener implements Player.EventListener {
    final Question question;
PlayerStateListener(Question question){
    this.question=question;
}

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Shows the spinner while buffering and hides it once the player is ready.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_IDLE and STATE_ENDED fall through to default and leave the spinner as it is, so a
        // player that stops while buffering keeps showing it.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                question.video_spinner.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                question.video_spinner.setVisibility(View.GONE);
                break;
            default:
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
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
