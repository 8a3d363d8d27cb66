/*
 * Holds per-session settings: two timeouts defaulting to 5000, user agent strings, beacon and
 * break alignment flags, a session token, custom headers and two item lists. The no-argument
 * constructor sets these defaults with a fresh random token. The copy constructor first sets the
 * same defaults and then overwrites them from the source when the source is non-null. toString
 * prints the settings, plus fixed lines for keepProxyAlive, prefetchResources,
 * applyEncryptedTracking and excludeFromSuppression that do not depend on any field.
 */
package ad.session;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.UUID;

public final class SessionProperties {
    public int timeout;
    public int resourceTimeout;
    public String userAgent;
    public String proxyUserAgent;
    public boolean fireHistoricalBeacons;
    public UUID token;
    /**
     * Keys compare without regard to case, so "Accept" and "accept" share one entry and a later
     * put replaces the earlier value.
     */
    public final TreeMap customHeaders;
    public boolean alignConsecutiveBreaks;
    public ArrayList primaryItems;
    public ArrayList secondaryItems;

    public SessionProperties() {
        timeout = 5000;
        resourceTimeout = 5000;
        userAgent = "";
        proxyUserAgent = "";
        fireHistoricalBeacons = true;
        // Each new instance gets its own random token unless it is copied from another.
        token = UUID.randomUUID();
        customHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        alignConsecutiveBreaks = true;
        primaryItems = new ArrayList<>();
        secondaryItems = new ArrayList<>();
    }

    public SessionProperties(SessionProperties other) {
        timeout = 5000;
        resourceTimeout = 5000;
        userAgent = "";
        proxyUserAgent = "";
        fireHistoricalBeacons = true;
        // Only a null source keeps this random token; otherwise the copy takes the source's token,
        // so both share one.
        token = UUID.randomUUID();
        customHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        alignConsecutiveBreaks = true;
        primaryItems = new ArrayList<>();
        secondaryItems = new ArrayList<>();
        if (other != null) {
            timeout = other.timeout;
            resourceTimeout = other.resourceTimeout;
            userAgent = other.userAgent;
            proxyUserAgent = other.proxyUserAgent;
            fireHistoricalBeacons = other.fireHistoricalBeacons;
            alignConsecutiveBreaks = other.alignConsecutiveBreaks;
            token = other.token;
            // Header entries are copied into this instance's own map, so later header edits on
            // either object stay separate.
            customHeaders.putAll(other.customHeaders);
            // Unlike the headers, both lists are assigned by reference, so the copy and its source
            // share the same list objects.
            primaryItems = other.primaryItems;
            secondaryItems = other.secondaryItems;
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("\n--------------- SessionProperties ---------------\n timeout: ")
                .append(timeout).append("\n resourceTimeout: ").append(resourceTimeout).append("\n keepProxyAlive: false\n userAgent: ")
                .append(userAgent).append("\n proxyUserAgent: ").append(proxyUserAgent)
                .append("\n prefetchResources: false\n fireHistoricalBeacons: ").append(fireHistoricalBeacons)
                .append("\n applyEncryptedTracking: false\n excludeFromSuppression: 0\n alignConsecutiveBreaks: ")
                .append(alignConsecutiveBreaks).append("\n token: ").append(token).append("\n customHeaders: ");
        TreeMap headers = this.customHeaders;
        // An empty header map prints as "NONE"; otherwise the map's own text is used, in
        // case-insensitive key order.
        return builder.append(headers.isEmpty() ? "NONE" : (Object) headers).toString();
    }
}
