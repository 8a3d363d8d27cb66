// Stands in for Branch's partner parameters (renamed n): a = partner name -> (key -> value).
package io.branch.referral;

import java.util.concurrent.ConcurrentHashMap;

public final class n {
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, String>> a = new ConcurrentHashMap<>();
}
