// Stands in for Branch's SDK logger (renamed m_2 in this build): d = debug, u = verbose, w = warning.
package io.branch.referral;

import android.util.Log;

public final class m_2 {
    private static final String TAG = "BranchSDK";

    public static void d(String message) {
        if (message != null) Log.d(TAG, message);
    }

    public static void u(String message) {
        if (message != null) Log.v(TAG, message);
    }

    public static void w(String message) {
        if (message != null) Log.w(TAG, message);
    }
}
