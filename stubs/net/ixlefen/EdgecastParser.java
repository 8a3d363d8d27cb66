// Stands in for one of SoLoader's link-error recovery steps (check for a missing library file); this stand-in has nothing to re-unpack and reports no recovery.
package net.ixlefen;

import app.soloader.SoLoaderRecovery;
import com.facebook.soloader.A_2;

public class EdgecastParser implements SoLoaderRecovery {

    public EdgecastParser() {

    }

    @Override
    public boolean recover(UnsatisfiedLinkError error, A_2[] sources) {
        return false;
    }
}
