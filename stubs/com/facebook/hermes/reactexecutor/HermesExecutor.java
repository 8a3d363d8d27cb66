// Stands in for Hermes' executor: no JS engine runs on this host, so it only carries its native handle.
package com.facebook.hermes.reactexecutor;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JavaScriptExecutor;

public class HermesExecutor extends JavaScriptExecutor {
    /** The runtime mode the native library was loaded in; none is loaded here. */
    public static String a;

    public HermesExecutor(HybridData hybridData) {
        super(hybridData);
    }
}
