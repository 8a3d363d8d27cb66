/*
 * Holds the inputs of one GET for the networking code to read back: a URL that setter calls can
 * replace, a header map seeded with User-Agent when one is given, optional server certificates and
 * three millisecond timeouts. Each constructor delegates to the three-argument one, so the header
 * and certificate rules live in one place.
 */
package com.velnodex.util.net;

import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Details of one HTTP GET: the URL (updated when a redirect is followed), the headers, the
 * timeouts in milliseconds and, for a secure GET, the trusted server certificates.
 */
public class YoHttpRequest {

    private String mUrl;
    private final Map<String, String> mHeaderMap = new HashMap<>();
    private final Certificate[] mServerCertificates;
    /**
     * These defaults hold for both constructors that take no timeouts; the five-argument one
     * overwrites all three after delegating.
     */
    private int mConnectTimeout = 5000;
    private int mReadTimeout = 5000;
    private int mRequestTimeout = 10000;

    public YoHttpRequest(String url, String userAgent) {
        this(url, userAgent, null);
    }

    public YoHttpRequest(String url, String userAgent, int connectTimeout, int readTimeout, int requestTimeout) {
        // Delegating with null certificates means getServerCertificates returns null for requests
        // built this way.
        this(url, userAgent, null);
        mConnectTimeout = connectTimeout;
        mReadTimeout = readTimeout;
        mRequestTimeout = requestTimeout;
    }

    public YoHttpRequest(String url, String userAgent, Certificate[] serverCertificates) {
        mUrl = url;
        // A null userAgent leaves the map empty instead of storing a null header value.
        if (userAgent != null) {
            mHeaderMap.put("User-Agent", userAgent);
        }
        mServerCertificates = serverCertificates;
    }

    public String getUrl() {
        return mUrl;
    }

    public void seturl(String url) {
        mUrl = url;
    }

    /**
     * Returns the live map, so headers a caller puts here become part of this request.
     */
    public Map<String, String> getHeaderMap() {
        return mHeaderMap;
    }

    public Certificate[] getServerCertificates() {
        return mServerCertificates;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public Integer getRequestTimeout() {
        return mRequestTimeout;
    }
}
