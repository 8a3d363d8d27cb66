// Stands in for Branch's SDK instance (renamed h): l() is the instance once set up (null before), h_2 its link cache, g its request queue,
// b its stored settings and a_5 its connection to Branch's API.
package io.branch.referral;

import branch.BranchPreferences;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public final class h {
    private static h instance;

    public final ConcurrentHashMap<Object, String> h_2 = new ConcurrentHashMap<>();
    public final Queue g = new Queue();
    public final BranchPreferences b = new BranchPreferences();
    public final Remote a_5 = new Remote();

    public static h l() {
        return instance;
    }

    /** The request queue: c() drops every queued request. */
    public static final class Queue {
        public final List<Object> requests = new ArrayList<>();

        public void c() {
            synchronized (requests) {
                requests.clear();
            }
        }
    }

    /** Posts requests to Branch's API; no API is reachable here, so a post gets no response. */
    public static class Remote {
        public Object sendRequest(String url, String path, String branchKey, JSONObject body) {
            return null;
        }
    }
}
