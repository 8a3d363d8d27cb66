// Stands in for one of SoLoader's link-error recovery steps (re-unpack from the context's apk); this stand-in has nothing to re-unpack and reports no recovery.
package unpack;

import app.soloader.SoLoaderRecovery;
import com.facebook.soloader.A_2;

public class ContextUnpacker implements SoLoaderRecovery {
    public final int kind;
    public final android.content.Context context;
    public final tracker.SourceTracker tracker;

    public ContextUnpacker(int kind, android.content.Context context, tracker.SourceTracker tracker) {
        this.kind = kind;
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public boolean recover(UnsatisfiedLinkError error, A_2[] sources) {
        return false;
    }
}
