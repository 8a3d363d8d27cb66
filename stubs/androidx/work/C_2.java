// Stands in for the Open Measurement SDK's JS bridge caller (renamed C_2): calls a method of the
// measurement script's bridge object in a session's web view; e fills a tracker's context map.
package androidx.work;

import android.webkit.WebView;
import java.util.Map;
import org.json.JSONObject;

public final class C_2 {
    /** Runs omidBridge.method(args) in the web view, if the bridge is loaded there. */
    public static void b(WebView webView, String method, Object... args) {
        if (webView == null || method == null || method.isEmpty()) return;
        StringBuilder call = new StringBuilder("javascript: if(window.omidBridge!==undefined){omidBridge.")
            .append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) call.append(',');
            Object arg = args[i];
            call.append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
        }
        webView.loadUrl(call.append(")}").toString());
    }

    /** Puts the value under the key unless it is null or an empty string. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void e(String key, Map map, Object value) {
        if (key != null && value != null && !(value instanceof String && ((String) value).isEmpty())) {
            map.put(key, value);
        }
    }
}
