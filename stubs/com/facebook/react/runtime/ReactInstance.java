// Stand-in for React Native's bridgeless ReactInstance. No JavaScript engine runs on this host: a
// bundle "load" checks that the bundle is there and records it in loadedBundles.
package com.facebook.react.runtime;

import android.content.res.AssetManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReactInstance {
    public final BridgelessReactContext context;
    public final List<String> loadedBundles = new ArrayList<>();

    public ReactInstance(BridgelessReactContext context) {
        this.context = context;
    }

    public void loadJSBundleFromAssets(AssetManager assetManager, String assetURL) {
        String path = assetURL.startsWith("assets://") ? assetURL.substring("assets://".length()) : assetURL;
        try (InputStream ignored = assetManager.open(path)) {
            loadedBundles.add(assetURL);
        } catch (IOException e) {
            throw new RuntimeException("Unable to load script from assets: " + assetURL, e);
        }
    }

    public void loadJSBundleFromFile(String fileName, String sourceURL) {
        if (!new File(fileName).exists()) throw new RuntimeException("Unable to load script from file: " + fileName);
        loadedBundles.add(sourceURL);
    }

    /** Makes the executor JS timers would run on. */
    public static JSTimerExecutor createJSTimerExecutor() {
        return new JSTimerExecutor();
    }
}
