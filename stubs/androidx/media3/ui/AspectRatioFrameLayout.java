// Stands in for Media3's AspectRatioFrameLayout: a frame layout that keeps its content's aspect ratio (d: the resize mode in use).
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public static int d;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }
}
