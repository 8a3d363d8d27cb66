// Stands in for ExoPlayer 2's player interface (com.google.android.exoplayer2.ExoPlayer): the analytics
// adapters hold on to the player and read its current item.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
    /** The audio side of the player: its volume from 0 to 1. */
    interface AudioComponent {
        void setVolume(float volume);
        float getVolume();
    }

    default AudioComponent getAudioComponent() { return null; }
}
