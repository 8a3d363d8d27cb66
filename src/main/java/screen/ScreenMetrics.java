/*
 * Reports the screen size in dp, with ReactModalHostView.l subtracted from the pixel height,
 * packed into one long. The public static getter goes through ReactModalHostView.k instead of
 * calling the private method here.
 */
package screen;

import android.util.DisplayMetrics;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.modal.ReactModalHostView;

import kotlin.jvm.JvmStatic;

import annotation.MethodMarker;

public final class ScreenMetrics {
    public static final long getScreenSize() {
        return ReactModalHostView.k.getScreenDisplayMetricsWithoutInsets();
    }

    @JvmStatic
    @MethodMarker
    private final long getScreenDisplayMetricsWithoutInsets() {
        DisplayMetrics screenDisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics();
        PixelUtil util = PixelUtil.INSTANCE;
        // pxToDp divides by the display density, so 1080 px at density 3.0 gives 360.0 dp.
        float widthDp = util.pxToDp((float) screenDisplayMetrics.widthPixels);
        // The subtraction happens in pixels, before conversion to dp.
        float heightDp = util.pxToDp((float) (screenDisplayMetrics.heightPixels - ReactModalHostView.l));
        // Packs width (high 32 bits) and height (low 32 bits) in dp into one long.
        return (long) Float.floatToRawIntBits(widthDp) << 32 | Float.floatToRawIntBits(heightDp);
    }
}
