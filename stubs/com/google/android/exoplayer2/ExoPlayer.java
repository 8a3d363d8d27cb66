// Stands in for ExoPlayer 2's player interface (com.google.android.exoplayer2.ExoPlayer): the analytics
// adapters only hold on to the player.
package com.google.android.exoplayer2;

public interface ExoPlayer {
}
