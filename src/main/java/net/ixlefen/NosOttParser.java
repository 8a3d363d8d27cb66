/*
 * Classifies a cache status header by exact, case-sensitive match, so "hit" gives 1.
 */
package net.ixlefen;

import app.http.CacheStatusClassifier;

/** NOS OTT's X-Cache value: HIT 2, MISS 3, anything else 1. */
public final class NosOttParser implements CacheStatusClassifier {
    @Override
    public int classifyCacheStatus(String status) {
        // A null status throws NullPointerException.
        switch (status) {
            case "HIT":
                return 2;
            case "MISS":
                return 3;
            default:
                return 1;
        }
    }
}
