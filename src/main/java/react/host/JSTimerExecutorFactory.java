/*
 * Static create reaches the private instance method through the factory passed in, and that method
 * delegates to ReactInstance.createJSTimerExecutor.
 */
package react.host;

import com.facebook.react.runtime.JSTimerExecutor;
import com.facebook.react.runtime.ReactInstance;

import app.annotations.ExperimentalApi;

import kotlin.jvm.JvmStatic;

public final class JSTimerExecutorFactory {
    /**
     * A null factory throws NullPointerException here.
     */
    public static final JSTimerExecutor create(JSTimerExecutorFactory factory) {
        return factory.createJSTimerExecutor();
    }
    @JvmStatic
    @ExperimentalApi
    private final JSTimerExecutor createJSTimerExecutor() {
        return ReactInstance.createJSTimerExecutor();
    }
}
