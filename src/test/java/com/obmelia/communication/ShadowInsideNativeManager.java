/*
 * Robolectric shadow that stands in for the native methods of InsideNativeManager, a class outside
 * the Android SDK, during tests. createClient stores its arguments in static fields and returns
 * the handle 1. The other methods ignore the handle and serve fixed results. Tests read the last
 * request from those fields and steer the ad blocker verdict by writing verdict.
 */
package com.obmelia.communication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.cert.Certificate;

/**
 * Test double of the secure communication native library: answers one request per client.
 */
@Implements(className = "com.obmelia.communication.InsideNativeManager", isInAndroidSdk = false)
public class ShadowInsideNativeManager {
    /**
     * Static so tests can read them after the code under test has run; each createClient
     * overwrites them, and they persist from one test to the next.
     */
    static String url;
    static String method;
    static String[] headers;
    static InsideNativeManager.ConnectionType type;
    static InsideDeviceInfo deviceInfo;
    /**
     * Raw header lines with the status line first, from which the connection takes its 200 status
     * and the k=v cookie.
     */
    static String[] responseHeaders = {"HTTP/1.1 200 OK", "Set-Cookie: k=v"};
    /**
     * Returned by both detection methods; tests switch it to pick the result.
     */
    static InsideAdBlockDetection.DetectionResult verdict = InsideAdBlockDetection.DetectionResult.CLEAN;

    @Implementation
    protected long createClient(String iUrlString, String iMethod, byte[] iInputData, String[] iHeaders,
                                int iConnectTimeout, int iReadTimeout,
                                InsideNativeManager.ConnectionType iConnectionType, InsideDeviceInfo iDeviceInfo) {
        url = iUrlString;
        method = iMethod;
        headers = iHeaders;
        type = iConnectionType;
        deviceInfo = iDeviceInfo;
        // The handle is only passed back into the other shadow methods, none of which read it.
        return 1;
    }

    @Implementation
    protected void destroyClient(long iClientHandle) {
    }

    @Implementation
    protected void setFollowRedirects(long iClientHandle, boolean iFollowRedirect) {
    }

    @Implementation
    protected void setCaCertificates(long iClientHandle, byte[][] iCaChain) {
    }

    @Implementation
    protected InsideURLConnection.RequestResult performRequest(long iClientHandle) {
        return InsideURLConnection.RequestResult.SUCCESS;
    }

    @Implementation
    protected String getUrlString(long iClientHandle) {
        // Returning the requested url reports the final url as the one asked for.
        return url;
    }

    @Implementation
    protected byte[] getResponseBody(long iClientHandle) {
        return "body".getBytes();
    }

    @Implementation
    protected String[] getResponseHeaders(long iClientHandle) {
        return responseHeaders;
    }

    @Implementation
    protected byte[][] getServerCertificates(long iClientHandle) {
        // No server certificates are returned, and the Java probe below likewise gives null.
        return null;
    }

    @Implementation
    protected InsideAdBlockDetection.DetectionResult nativeDetectAdBlockerEnabledPassive() {
        return verdict;
    }

    @Implementation
    protected InsideAdBlockDetection.DetectionResult nativeDetectAdBlockerEnabledActive() {
        return verdict;
    }

    @Implementation
    protected Certificate[] probeServerCertificatesOverJava(String host, String port, String method, String[] headers) {
        return null;
    }
}
