// Stands in for React Native's JavaScriptExecutor: the JS engine a bridge instance runs on.
package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

public abstract class JavaScriptExecutor {
    private final HybridData mHybridData;

    protected JavaScriptExecutor(HybridData hybridData) {
        mHybridData = hybridData;
    }
}
