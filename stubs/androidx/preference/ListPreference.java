// Stands in for AndroidX ListPreference: a preference chosen from a list of entries.
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    public ListPreference(Context context) {
        super(context);
    }
}
