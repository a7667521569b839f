// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the old API with ExoPlayerFactory):
// the player. It keeps its state, position, media source and listeners; nothing is decoded.
// prepare() goes to STATE_BUFFERING and then STATE_READY, stop() to STATE_IDLE; each change is
// posted on the main looper to every listener registered when it runs.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    /**
     * Always false here, since this stub has no setPlayWhenReady; ExoPlayer reports the value set
     * there.
     */
    private boolean playWhenReady = false;
    private long positionMs = 0;
    private int prepareCount = 0;
    private boolean released = false;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    /**
     * Reaches STATE_READY one main-looper turn later with nothing loaded; ExoPlayer gets there
     * only after media has buffered.
     */
    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        setPlaybackState(STATE_BUFFERING);
        final int prepared = ++prepareCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only if no stop, release or other prepare came in between.
                if (!released && prepareCount == prepared && playbackState == STATE_BUFFERING) {
                    setPlaybackState(STATE_READY);
                }
            }
        });
    }

    /** The source given to the last prepare call, or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
    }

    @Override
    public void stop() {
        if (released) {
            return;
        }
        prepareCount++;
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        prepareCount++;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public long getContentPosition() {
        return positionMs;
    }

    private void setPlaybackState(final int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        final boolean ready = playWhenReady;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(ready, state);
                }
            }
        });
    }
}
