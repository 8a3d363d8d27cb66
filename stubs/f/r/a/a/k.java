// Stand-in for an obfuscated internal of the Nielsen App SDK: its logger, which also gives the
// user opt-out URL from the app info the SDK was started with ("optouturl"; null when none).
package f.r.a.a;

import android.util.Log;
import org.json.JSONObject;

public class k {
    private final JSONObject appInfo;

    public k(JSONObject appInfo) {
        this.appInfo = appInfo;
    }

    public String q() {
        return appInfo.has("optouturl") ? appInfo.optString("optouturl") : null;
    }

    public void e(char level, String format, Object... args) {
        Log.println(level == 'E' ? Log.ERROR : level == 'I' ? Log.INFO : Log.DEBUG, "NielsenAPPSDK", String.format(format, args));
    }
}
