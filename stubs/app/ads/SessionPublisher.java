// Stands in for the Open Measurement SDK's session publisher (renamed): the web view a session's
// measurement script runs in.
package app.ads;

import android.webkit.WebView;
import java.lang.ref.WeakReference;

public class SessionPublisher {
    private final WeakReference<WebView> target;

    public SessionPublisher(WebView target) {
        this.target = new WeakReference<>(target);
    }

    public WebView getTarget() {
        return target.get();
    }
}
