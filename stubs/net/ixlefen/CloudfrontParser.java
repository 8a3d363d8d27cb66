// Stands in for one of SoLoader's link-error recovery steps (wait for async init); this stand-in has nothing to re-unpack and reports no recovery. It also
// classifies the first word of Cloudfront's X-Cache: Hit 2, Miss 3, else 1.
package net.ixlefen;

import app.http.CacheStatusClassifier;
import app.soloader.SoLoaderRecovery;
import com.facebook.soloader.A_2;

public class CloudfrontParser implements SoLoaderRecovery, CacheStatusClassifier {

    public CloudfrontParser() {

    }

    @Override
    public boolean recover(UnsatisfiedLinkError error, A_2[] sources) {
        return false;
    }

    @Override
    public int classifyCacheStatus(String status) {
        return "Hit".equals(status) ? 2 : "Miss".equals(status) ? 3 : 1;
    }
}
