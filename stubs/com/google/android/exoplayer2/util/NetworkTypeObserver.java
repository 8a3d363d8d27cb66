// Stands in for ExoPlayer 2's NetworkTypeObserver: a tells one listener the current network type.
package com.google.android.exoplayer2.util;

public final class NetworkTypeObserver {
    public interface Listener {
        void onNetworkTypeChanged(int networkType);
    }

    public int networkType;

    public static void a(NetworkTypeObserver observer, Listener listener) {
        listener.onNetworkTypeChanged(observer.networkType);
    }
}
