// Stands in for one of SoLoader's link-error recovery steps (check for a missing library file); this stand-in has nothing to re-unpack and reports no recovery. It also
// classifies Edgecast's X-Cache: HIT 2, MISS 3, else 1.
package net.ixlefen;

import app.http.CacheStatusClassifier;
import app.soloader.SoLoaderRecovery;
import com.facebook.soloader.A_2;

public class EdgecastParser implements SoLoaderRecovery, CacheStatusClassifier {

    public EdgecastParser() {

    }

    @Override
    public boolean recover(UnsatisfiedLinkError error, A_2[] sources) {
        return false;
    }

    @Override
    public int classifyCacheStatus(String status) {
        return "HIT".equals(status) ? 2 : "MISS".equals(status) ? 3 : 1;
    }
}
