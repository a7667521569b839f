// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the old API with ExoPlayerFactory):
// the transfer listener type taken by DefaultDataSourceFactory.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
