// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the old API with ExoPlayerFactory):
// the error type passed to Player.EventListener.onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
