// Stands in for ExoPlayer 2's player interface (com.google.android.exoplayer2.ExoPlayer): the analytics
// adapters hold on to the player and read its current item.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
