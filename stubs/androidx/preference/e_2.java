// Stands in for AndroidX Preference.SummaryProvider (renamed): the summary text a preference shows.
package androidx.preference;

public interface e_2 {
    CharSequence b(Preference preference);
}
