/*
 * Sorts the device into handset, tablet, TV or unknown, returning 1, 2, 3 or 4. It checks in order
 * the Fire TV system feature, the UI mode, the smallest screen width in dp, and finally the
 * physical diagonal computed from the real display metrics.
 */
package app.device;

import android.app.UiModeManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;

public final class DeviceTypeDetector {
    public final Context context;

    public DeviceTypeDetector(ReactApplicationContext reactContext) {
        this.context = reactContext;
    }

    // 1 = handset, 2 = tablet, 3 = TV, 4 = unknown
    public final int getDeviceType() {
        Context context = this.context;
        if (!context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService("uimode");
            // Mode type 4 is the television UI mode. A missing UiModeManager skips this check and
            // goes on to the size tests.
            if (uiModeManager == null || uiModeManager.getCurrentModeType() != 4) {
                int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
                // A width of 0 means undefined and falls through to the diagonal check. Otherwise,
                // for example, 411dp gives 1 and 800dp gives 2.
                int type = smallestWidthDp == 0 ? 4 : smallestWidthDp < 600 ? 1 : 2;
                if (type != 4) {
                    return type;
                }
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                if (windowManager != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                    // Pixels divided by dpi give inches per axis. For example, 1080/420 ≈ 2.57 and
                    // 2340/420 ≈ 5.57 give a diagonal of about 6.14, which is a handset.
                    double pow = Math.pow((double) displayMetrics.widthPixels / displayMetrics.xdpi, 2.0d) + Math.pow((double) displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d);
                    double sqrt = Math.sqrt(pow);
                    if (sqrt >= 3.0d && sqrt <= 6.9d) {
                        return 1;
                    }
                    // Diagonals under 3 or over 18 inches, or a missing WindowManager, end as
                    // unknown.
                    if (sqrt > 6.9d && sqrt <= 18.0d) {
                        return 2;
                    }
                }
                return 4;
            }
        }
        return 3;
    }
}
