// Stand-in for React Native's bridgeless context: the React context that also knows the URL its
// JavaScript bundle came from.
package com.facebook.react.runtime;

import android.content.Context;
import com.facebook.react.bridge.ReactApplicationContext;

public class BridgelessReactContext extends ReactApplicationContext {
    private String sourceURL;

    public BridgelessReactContext(Context context) {
        super(context);
    }

    public void setSourceURL(String sourceURL) {
        this.sourceURL = sourceURL;
    }

    public String getSourceURL() {
        return sourceURL;
    }
}
