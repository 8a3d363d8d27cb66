package com.velnodex.android.hls.analytic.impl;

/**
 * Keeps the playlist the local proxy fetched for the player.
 */
public class ProxyResponseHandler {

    private volatile PlaylistDetails mPlaylistDetails;

    /**
     * Called by the proxy with the final URL and the body of each upstream response.
     */
    public void onResponse(String url, byte[] body) {
        mPlaylistDetails = new PlaylistDetails(url, new String(body));
    }

    public PlaylistDetails getPlaylistDetails() {
        return mPlaylistDetails;
    }

    public static class PlaylistDetails {
        private final String mUrl;
        private final String mContent;

        PlaylistDetails(String url, String content) {
            mUrl = url;
            mContent = content;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getContent() {
            return mContent;
        }
    }
}
