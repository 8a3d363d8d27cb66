// Stand-in for AndroidX core's IconCompat: an icon of a given type whose bitmap sits in mObj1.
package androidx.core.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class IconCompat {
    public int mType;
    public Object mObj1;

    public IconCompat(int type) {
        mType = type;
    }

    /** The framework icon, for bitmap icons only. */
    public Icon toIcon() {
        return mType == Icon.TYPE_BITMAP && mObj1 != null ? Icon.createWithBitmap((Bitmap) mObj1) : null;
    }
}
