/*
 * Keeps a shared EMPTY value built from three nulls and a static cachedDefault that starts as
 * null.
 */
package app.coroutines3;

import androidx.appcompat.widget.k1_2;

public abstract class EmptyHolder {
    public static final k1_2 EMPTY = new k1_2(null, null, null);
    public static k1_2 cachedDefault;

    public static final void boxInt(int value) {
        new Integer(value);
    }
}
