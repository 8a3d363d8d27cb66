// Stands in for the Open Measurement SDK's ad session (renamed): its configuration and context, whether it
// started or finished, its ad view, friendly obstructions and state publisher.
package app.cylalix.adsession;

import app.cylalix.internal.ViewReference;
import app.cylalix.internal.VolumeSnapshot;
import io.branch.referral.ObjectHolder;
import java.util.ArrayList;
import java.util.List;

public class AdSession {
    public ObjectHolder configuration;
    public NativeAdSessionContext context;
    public boolean started;
    public boolean finished;
    public ViewReference adView = new ViewReference(null);
    public final List<Object> friendlyObstructions = new ArrayList<>();
    public AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSession(ObjectHolder configuration, NativeAdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        VolumeSnapshot.instance.sessions.add(this);
    }

    /** Starts once; a started session counts among the running ones. */
    public void start() {
        if (started) return;
        started = true;
        VolumeSnapshot.instance.activeSessions.add(this);
    }
}
