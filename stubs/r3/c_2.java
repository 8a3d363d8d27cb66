// Stands in for androidx.webkit's ApiFeature (renamed r3.c_2): a WebView feature, by name; c holds the known ones.
package r3;

import java.util.HashSet;
import java.util.Set;

public class c_2 implements d_2 {
    public static final Set<d_2> c = new HashSet<>();
    public final String a;

    public c_2(String name) {
        a = name;
        c.add(this);
    }

    /** Supported by the framework's WebView. This host has no WebView: no. */
    public boolean a() {
        return false;
    }

    /** Supported by the installed WebView package: no. */
    public boolean b() {
        return false;
    }
}
