/*
 * Returns the ScreenDummyLayoutHelper obtained by casting ScreenDummyLayoutHelper.k.get();
 * DoNotStrip keeps the method through code shrinking.
 */
package app.fonts;

import com.facebook.jni.annotations.DoNotStrip;
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper;

import kotlin.jvm.JvmStatic;

public final class DummyLayoutProvider {
    @DoNotStrip
    @JvmStatic
    public final ScreenDummyLayoutHelper getInstance() {
        return (ScreenDummyLayoutHelper) ScreenDummyLayoutHelper.k.get();
    }
}
