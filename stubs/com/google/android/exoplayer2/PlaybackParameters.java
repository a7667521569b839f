// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the old API with ExoPlayerFactory):
// the type passed to Player.EventListener.onPlaybackParametersChanged.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
