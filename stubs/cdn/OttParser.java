// Stands in for one of SoLoader's link-error recovery steps (check the library's dependencies); this stand-in has nothing to re-unpack and reports no recovery.
package cdn;

import app.soloader.SoLoaderRecovery;
import com.facebook.soloader.A_2;

public class OttParser implements SoLoaderRecovery {

    public OttParser() {

    }

    @Override
    public boolean recover(UnsatisfiedLinkError error, A_2[] sources) {
        return false;
    }
}
