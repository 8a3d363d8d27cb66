// Stand-in for an obfuscated internal of the Nielsen App SDK: the SDK core the app sdk holds,
// with its settings store (k) and its logger / opt-out provider (m).
package f.r.a.a;

import org.json.JSONObject;
import java.util.HashMap;

public class g {
    public final Settings k = new Settings();
    public final f.r.a.a.k m;

    public g(JSONObject appInfo) {
        m = new f.r.a.a.k(appInfo);
    }

    /** Whether messages of the given level ('E', 'I', 'D') are logged. */
    public static boolean a(char level) {
        return level == 'E';
    }

    public static class Settings extends HashMap<String, String> {
        public void a(String key, String value) {
            put(key, value);
        }
    }
}
