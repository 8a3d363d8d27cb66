package com.velnodex.util.net;

/**
 * One request the local proxy served: the upstream URL, its status and the bytes sent to the
 * player.
 */
public class TransferDetails {
    private final String mUrl;
    private final int mStatus;
    private final long mBytes;

    public TransferDetails(String url, int status, long bytes) {
        mUrl = url;
        mStatus = status;
        mBytes = bytes;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getBytes() {
        return mBytes;
    }
}
