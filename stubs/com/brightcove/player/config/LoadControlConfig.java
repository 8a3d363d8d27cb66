// Stands in for Brightcove's buffer settings of the ExoPlayer load control.
package com.brightcove.player.config;

public class LoadControlConfig {
    public final int minBufferMs;
    public final int maxBufferMs;

    private LoadControlConfig(Builder builder) {
        minBufferMs = builder.minBufferMs;
        maxBufferMs = builder.maxBufferMs;
    }

    public static class Builder {
        private int minBufferMs = 50000;
        private int maxBufferMs = 50000;

        public Builder setMinBufferMs(int ms) { minBufferMs = ms; return this; }

        public Builder setMaxBufferMs(int ms) { maxBufferMs = ms; return this; }

        public LoadControlConfig build() { return new LoadControlConfig(this); }
    }
}
