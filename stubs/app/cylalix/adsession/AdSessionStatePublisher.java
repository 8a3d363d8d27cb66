// Stands in for the Open Measurement SDK's session state publisher (renamed): sends media events to the
// measurement script in the session's web view.
package app.cylalix.adsession;

import android.webkit.WebView;
import androidx.work.C_2;

public class AdSessionStatePublisher {
    public WebView webView;

    public WebView getWebView() {
        return webView;
    }

    public void publishMediaEvent(String event) {
        C_2.b(getWebView(), "publishMediaEvent", event);
    }
}
