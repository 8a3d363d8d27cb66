// Stand-in for the Nielsen App SDK's AppSdk: a plain measurement stand-in that keeps the session's
// state (metadata, playhead, playing) instead of sending pings. Each instance becomes the SDK's
// current one (f.s.i.l.a.e.a.a), with its app info.
package com.nielsen.app.sdk;

import android.content.Context;
import org.json.JSONObject;

public class AppSdk {
    public final JSONObject appInfo;
    public JSONObject metadata;
    public JSONObject playing;
    public long playhead = -1;
    public boolean ended;

    public AppSdk(Context context, JSONObject appInfo, Object notifier) {
        this.appInfo = appInfo;
        f.s.i.l.a.e.a.a = new f.r.a.a.g(appInfo);
    }

    public void play(JSONObject channelInfo) {
        playing = channelInfo;
        ended = false;
    }

    public void loadMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    public void setPlayheadPosition(long position) {
        playhead = position;
    }

    public void end() {
        ended = true;
    }

    public void stop() {
        playing = null;
    }

    /** Ends this instance: it measures nothing more. */
    public void close() {
        playing = null;
    }
}
