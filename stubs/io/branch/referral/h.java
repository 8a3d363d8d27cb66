// Stands in for Branch's SDK instance (renamed h): l() is the instance once set up (null before), h_2 its link cache, g its request queue.
package io.branch.referral;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class h {
    private static h instance;

    public final ConcurrentHashMap<Object, String> h_2 = new ConcurrentHashMap<>();
    public final Queue g = new Queue();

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
}
