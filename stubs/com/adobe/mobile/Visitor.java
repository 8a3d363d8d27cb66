// Stand-in for Adobe Mobile SDK v4's Visitor (Experience Cloud ID service): synced identifiers are
// kept in memory, one per type, a later sync of a type replacing the earlier one.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Visitor {
    private static final Map<String, VisitorID> identifiers = new LinkedHashMap<>();

    public static synchronized List<VisitorID> getIdentifiers() {
        return identifiers.isEmpty() ? null : new ArrayList<>(identifiers.values());
    }

    public static synchronized void syncIdentifiers(Map<String, String> ids, VisitorID.VisitorIDAuthenticationState state) {
        for (Map.Entry<String, String> entry : ids.entrySet()) {
            identifiers.put(entry.getKey(), new VisitorID(entry.getKey(), entry.getValue(), state));
        }
    }
}
