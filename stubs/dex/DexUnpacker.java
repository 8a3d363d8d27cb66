// Stands in for one of SoLoader's link-error recovery steps (re-unpack backup sources); this stand-in has nothing to re-unpack and reports no recovery.
package dex;

import app.soloader.SoLoaderRecovery;
import com.facebook.soloader.A_2;

public class DexUnpacker implements SoLoaderRecovery {
    public final int kind;
    public int contextId;

    public DexUnpacker(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean recover(UnsatisfiedLinkError error, A_2[] sources) {
        return false;
    }
}
