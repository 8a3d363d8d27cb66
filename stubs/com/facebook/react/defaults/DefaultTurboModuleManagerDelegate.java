// Stands in for React Native's DefaultTurboModuleManagerDelegate. Its native half is absent here:
// initHybrid hands back a peer handle without native code.
package com.facebook.react.defaults;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;

import java.util.List;

public class DefaultTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {
    public static HybridData initHybrid(List<Object> cxxReactPackages) {
        return new HybridData();
    }
}
