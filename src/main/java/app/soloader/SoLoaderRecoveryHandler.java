/*
 * Recovers from an UnsatisfiedLinkError tied to the app's installed source directory, and
 * assembles a list of recovery steps. Handlers can share one SourceTracker, and each keeps
 * contextId, a version value fixed when it is built. recover first passes the current sourceDir to
 * the tracker and, if the tracker accepts it, rebuilds u_2 sources in place. Otherwise it reports
 * success only when the tracker's version no longer matches contextId.
 */
package app.soloader;

import android.content.Context;
import android.util.Log;

import com.facebook.soloader.A_2;
import com.facebook.soloader.u_2;

import java.io.File;

import apk.ApkInspector;
import net.ixlefen.CloudfrontParser;
import net.ixlefen.EdgecastParser;
import cdn.OttParser;
import dex.DexUnpacker;
import errors.LoadErrorInfo;
import tracker.SourceTracker;
import unpack.ContextUnpacker;

public final class SoLoaderRecoveryHandler implements ErrorInfoProvider, SoLoaderRecovery {
    public final int contextId;

    public final Context context;
    public final SourceTracker tracker;

    public SoLoaderRecoveryHandler(final Context context, final int contextId) {
        this.context = context;
        this.contextId = contextId;

        // This handler owns a new tracker seeded with the current sourceDir, while contextId comes
        // from the caller rather than from the tracker.
        this.tracker = new SourceTracker(1);
        this.tracker.updateSourceDir(context.getApplicationInfo().sourceDir);
    }

    public SoLoaderRecoveryHandler(final Context context, final SourceTracker tracker) {
        this.context = context;
        this.tracker = tracker;
        int version;
        // version is read while holding the tracker's monitor; the snapshot becomes contextId and
        // is compared again in recover.
        synchronized (tracker) {
            version = tracker.version;
        }
        this.contextId = version;
    }

    public LoadErrorInfo buildUnpackers() {
        final Context context = this.context;
        final SourceTracker tracker = this.tracker;
        // The nested handler shares this tracker but takes its contextId from the tracker's
        // version now, which may differ from this.contextId.
        final SoLoaderRecoveryHandler handler = new SoLoaderRecoveryHandler(context, tracker);
        final ContextUnpacker contextUnpacker = new ContextUnpacker(18, context, tracker);
        final CloudfrontParser cloudfrontParser = new CloudfrontParser();
        final ApkInspector apkInspector = new ApkInspector(context);
        final DexUnpacker dexUnpacker = new DexUnpacker(6);
        // The dex step is given this handler's contextId, not the tracker's current version.
        dexUnpacker.contextId = this.contextId;
        return new LoadErrorInfo(new SoLoaderRecovery[]{handler, contextUnpacker, cloudfrontParser, apkInspector, dexUnpacker, new EdgecastParser(), new OttParser(), new CloudfrontParser()});
    }

    @Override
    public boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, A_2[] sources) {
        final String sourceDir = this.context.getApplicationInfo().sourceDir;
        // The path must still exist on disk, and updateSourceDir must return true, before any
        // source is replaced.
        if (new File(sourceDir).exists() && this.tracker.updateSourceDir(sourceDir)) {
            // Entries are swapped in place, so the caller's array holds the rebuilt sources after
            // return; entries of other types are left as they are.
            for (int i = 0; i < sources.length; i++) {
                A_2 source = sources[i];
                if (source instanceof u_2) {
                    sources[i] = ((u_2) source).a(this.context);
                }
            }
            return true;
        }

        int currentVersion;
        // A version different from the snapshot means the tracker changed after this handler was
        // built, so the error is treated as handled.
        synchronized (this.tracker) {
            currentVersion = this.tracker.version;
        }
        if (this.contextId != currentVersion) {
            Log.w("soloader.recovery.DetectDataAppMove", "Context was updated (perhaps by another thread)");
            return true;
        }
        // Same path handling failed and the version is unchanged, so this handler does not recover
        // the error.
        return false;
    }
}
