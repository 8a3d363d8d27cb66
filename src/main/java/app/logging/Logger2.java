package app.logging;

import android.util.Log;

/** Animation library log: errors go to the platform log under its tag. */
public final class Logger2 {
    static final String TAG = "LOTTIE";

    private Logger2() {
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
