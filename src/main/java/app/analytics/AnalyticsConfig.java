/*
 * Holds one mutable set of analytics settings: content and session metadata in public string
 * fields, fixed transport values in final constants, and Bundles and lists that callers fill in
 * place. Nothing here checks or copies values, so every reader and writer shares the same instance
 * fields. The Bundles marked transient are left out of default Java serialization, while extras
 * and pendingEvents are not.
 */
package app.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public final class AnalyticsConfig {

    /**
     * Header names used for CDN detection; this starts with the same single value held by the
     * cdnHeaderName constant below.
     */
    public final ArrayList<String> cdnHeaderNames = CollectionsKt.arrayListOf(new String[]{"x-cdn-forward"});
    /**
     * Known CDN provider names, kept in a mutable list so entries can be added or removed at
     * runtime.
     */
    public final ArrayList<String> cdnProviders = CollectionsKt.arrayListOf(new String[]{"Akamai", "Cloudfront",
            "Level3", "Fastly", "Highwindws", "Telefonica", "Amazon", "Edgecast", "NosOtt"});
    /**
     * Queued entries, each pairing a value with an integer kind through TypedHolder.
     */
    public final ArrayList<TypedHolder> events = new ArrayList<>();
    public String region;
    public String key;
    public String jobId;
    public String url;
    public String contentId;
    public String groupId;
    public String outputFormat;
    public String mediaType;
    public String fileName;
    public String imageUrl;
    public String origin;
    public String wrapper;
    public String version;
    public String yamlPath;
    public String extra;
    public String hostName;
    public String userId;
    /**
     * Default account code, used until a caller overwrites this public field.
     */
    public String accountCode = "nicetest";
    public final Timeouts timeouts = new Timeouts();
    public String playerName;
    public String quality;
    public String title;
    public boolean debugEnabled;

    /**
     * Boxed Boolean, so null means the live state was never set, which is distinct from true or
     * false.
     */
    public Boolean isLive;
    public String trackingId;
    public String subtitle;
    public String subtitle2;
    public String channel;
    public String showId;
    public String videoGenre;
    public String drm;
    public String cdn;
    public String connectionType;
    public String oztam;
    public String startOver;
    public String monetized;
    public String ocid;
    public String usr1;
    public final String authScheme = "Bearer";
    public final String endpointHost = "lma.npaw.com";
    public final int retryCount = 2;
    public final boolean cacheEnabled = true;
    public final boolean offlineSupport = true;
    public final boolean analyticsEnabled = true;
    public final boolean httpsEnabled = true;
    public final boolean autoDetect = true;
    public final String cdnHeaderName = "x-cdn-forward";
    public final int timeoutSeconds = 60;
    /**
     * transient keeps these Bundles out of default Java serialization of this object.
     */
    public transient final Bundle headers = new Bundle();
    public transient final Bundle params = new Bundle();
    public transient final Bundle options = new Bundle();
    public final ArrayList<HashMap<String, Object>> pendingEvents = new ArrayList<>();
    public final Bundle extras = new Bundle();
    public transient final Bundle requestBundle = new Bundle();
    public transient final Bundle customData = new Bundle();

    // Builds the list of supported streaming formats; the result is discarded.
    public static void supportedFormats() {
        CollectionsKt.listOf(new String[]{
                "HDS", "HLS", "MSS", "DASH", "RTMP",
                "RTP", "RTSP", "MULTICAST", "DVB", "DVB-C",
                "DVB-T", "DVB-T2"
        });
    }

}
