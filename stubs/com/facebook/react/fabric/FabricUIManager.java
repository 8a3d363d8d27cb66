// Stand-in for React Native's Fabric UI manager; no renderer runs here, it holds its context.
package com.facebook.react.fabric;

import com.facebook.react.bridge.ReactApplicationContext;

public class FabricUIManager {
    public final ReactApplicationContext reactContext;

    public FabricUIManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }
}
