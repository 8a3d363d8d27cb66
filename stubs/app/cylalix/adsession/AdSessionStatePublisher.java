// Stands in for the Open Measurement SDK's session state publisher (renamed): sends media events to the
// measurement script in the session's web view, and holds the session's media and ad events.
package app.cylalix.adsession;

import android.webkit.WebView;
import androidx.work.C_2;

public class AdSessionStatePublisher {
    public WebView webView;
    public MediaEvents mediaEvents;
    public MediaEvents adEvents;
    public long stateTimestamp;
    public int state;

    public WebView getWebView() {
        return webView;
    }

    public WebView bridgeTarget() {
        return webView;
    }

    public void publishMediaEvent(String event) {
        C_2.b(getWebView(), "publishMediaEvent", event);
    }

    public void destroy() {
        webView = null;
    }
}
