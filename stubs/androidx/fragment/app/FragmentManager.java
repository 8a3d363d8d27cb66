// Stand-in for AndroidX's FragmentManager (an AAR).
package androidx.fragment.app;

public class FragmentManager {
}
