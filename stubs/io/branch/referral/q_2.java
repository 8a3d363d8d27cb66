// Stands in for Branch's JSON key names (renamed q_2).
package io.branch.referral;

public enum q_2 {
    RandomizedBundleToken("randomized_bundle_token");

    private final String key;

    q_2(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
