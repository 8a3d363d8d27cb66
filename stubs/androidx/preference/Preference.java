// Stands in for AndroidX Preference (field names renamed in this build): a settings row bound to its context.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context a;

    public Preference(Context context) {
        a = context;
    }
}
