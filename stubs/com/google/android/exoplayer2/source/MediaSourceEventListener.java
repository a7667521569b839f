// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the old API with ExoPlayerFactory):
// the listener type taken by the HlsMediaSource constructor.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
