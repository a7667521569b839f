// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the old API with ExoPlayerFactory):
// the load control type taken by ExoPlayerFactory.
package com.google.android.exoplayer2;

public interface LoadControl {
}
