package com.velnodex.android.hls.analytic;

import com.velnodex.util.YoLog;

/**
 * An analytics session around one stream: its properties, its state and the URL the player plays.
 */
public abstract class Session {

    /**
     * INITIALISED: analytics run; NO_ANALYTICS: the stream plays without them; NOT_INITIALISED:
     * the stream could not be reached.
     */
    public enum State {
        INITIALISED, NO_ANALYTICS, NOT_INITIALISED, SHUT_DOWN
    }

    private final SessionProperties mProperties;
    private volatile State mState = State.NOT_INITIALISED;
    private volatile String mPlayerUrl = "";

    protected Session(SessionProperties properties) {
        mProperties = properties;
    }

    public State getState() {
        return mState;
    }

    protected void setState(State state) {
        mState = state;
    }

    public SessionProperties getSessionProperties() {
        return mProperties;
    }

    public String getPlayerUrl() {
        return mPlayerUrl;
    }

    protected void setPlayerUrl(String url) {
        mPlayerUrl = url;
    }

    public void shutdown() {
        mState = State.SHUT_DOWN;
    }

    /**
     * The stream's primary URL and the connection settings of a session (timeouts in
     * milliseconds). Setters return this, so calls chain.
     */
    public static class SessionProperties {
        private final String mPrimaryUrl;
        private String mSecondaryUrl;
        private String mUserAgent;
        private int mConnectTimeout = 5000;
        private int mReadTimeout = 5000;
        private int mRequestTimeout = 10000;
        private boolean mKeepProxyAlive;
        private int mDebugFlags;

        public SessionProperties(String primaryUrl) {
            mPrimaryUrl = primaryUrl;
        }

        public SessionProperties userAgent(String userAgent) {
            mUserAgent = userAgent;
            return this;
        }

        /**
         * Turns on the debug log categories given as bits.
         */
        public SessionProperties addDebugFlags(int flags) {
            mDebugFlags |= flags;
            YoLog.setDebugFlags(mDebugFlags);
            return this;
        }

        /**
         * A copy of these properties with another secondary URL.
         */
        public SessionProperties secondaryUrl(String url) {
            SessionProperties copy = new SessionProperties(mPrimaryUrl);
            copy.mSecondaryUrl = url;
            copy.mUserAgent = mUserAgent;
            copy.mConnectTimeout = mConnectTimeout;
            copy.mReadTimeout = mReadTimeout;
            copy.mRequestTimeout = mRequestTimeout;
            copy.mKeepProxyAlive = mKeepProxyAlive;
            copy.mDebugFlags = mDebugFlags;
            return copy;
        }

        public SessionProperties keepProxyAlive(boolean keepAlive) {
            mKeepProxyAlive = keepAlive;
            return this;
        }

        public String getPrimaryUrl() {
            return mPrimaryUrl;
        }

        public String getSecondaryUrl() {
            return mSecondaryUrl;
        }

        public String getUserAgent() {
            return mUserAgent;
        }

        public int getConnectTimeout() {
            return mConnectTimeout;
        }

        public int getReadTimeout() {
            return mReadTimeout;
        }

        public int getRequestTimeout() {
            return mRequestTimeout;
        }

        public boolean getKeepProxyAlive() {
            return mKeepProxyAlive;
        }
    }
}
