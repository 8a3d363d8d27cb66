/*
 * Builds the turbo module manager's HybridData by passing the package list to
 * DefaultTurboModuleManagerDelegate.initHybrid; DoNotStrip keeps the method through shrinking.
 */
package app.hauler;

import com.facebook.jni.HybridData;
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate;

import java.util.List;

import kotlin.jvm.JvmStatic;

import app.keep.DoNotStrip;

public final class TurboModuleFactory {
    @DoNotStrip
    @JvmStatic
    public final HybridData initHybrid(List<Object> packages) {
        return DefaultTurboModuleManagerDelegate.initHybrid(packages);
    }
}
