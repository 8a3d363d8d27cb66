// Stand-in for AndroidX's FragmentManager (an AAR): its host activity and the fragments added to it.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentManager {
    FragmentActivity host;
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentManager() {
    }

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }
}
