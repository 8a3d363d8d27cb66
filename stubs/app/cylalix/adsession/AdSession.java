// Stands in for the Open Measurement SDK's ad session (renamed): its configuration and context, whether it
// started or finished, its ad view, friendly obstructions and state publisher. Starting loads the service
// script in a web view beside the ad view and gives it to the publisher.
package app.cylalix.adsession;

import android.view.View;
import android.webkit.WebView;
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

    /** Starts once; a started session counts among the running ones and publishes to its web view. */
    public void start() {
        if (started) return;
        started = true;
        VolumeSnapshot.instance.activeSessions.add(this);
        View view = adView.get();
        if (view != null && publisher.webView == null) {
            publisher.webView = new WebView(view.getContext());
            publisher.webView.loadDataWithBaseURL(context.webUrl, "<script>" + context.omidJs + "</script>", "text/html", "UTF-8", null);
        }
    }
}
