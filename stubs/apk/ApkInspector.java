// Stands in for one of SoLoader's link-error recovery steps (check the apk for the library); this stand-in has nothing to re-unpack and reports no recovery.
package apk;

import app.soloader.SoLoaderRecovery;
import com.facebook.soloader.A_2;

public class ApkInspector implements SoLoaderRecovery {
    public final android.content.Context context;

    public ApkInspector(android.content.Context context) {
        this.context = context;
    }

    @Override
    public boolean recover(UnsatisfiedLinkError error, A_2[] sources) {
        return false;
    }
}
