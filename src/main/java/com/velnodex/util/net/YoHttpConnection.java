package com.velnodex.util.net;

import android.text.TextUtils;

import com.obmelia.communication.InsideURLConnection;
import com.obmelia.communication.InsideURLConnectionFactory;
import com.obmelia.communication.InsideURLConnectionFactoryNoContext;
import com.velnodex.util.Constant;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSourceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class to perform HTTP/HTTPs connections. Supports a single GET method.
 */
public class YoHttpConnection {

    /**
     * One shared store for all requests, both plain and secure, read before each request and
     * updated from each response.
     */
    public static CookieManager COOKIE_MANAGER = new CookieManager();

    /**
     * Event source used to notify listeners when the HTTP transaction result is available. The
     * result event notifies listeners that the request has finished, but does not indicate if
     * the transaction was successful or not. Listeners should query the returned response status
     * to determine the result. The "complete" event indicates that the transaction has
     * completed as a result of one of the following conditions. <ul> <li>The HTTP transaction
     * has completed</li> <li>The HTTP transaction has timed out</li> </ul>
     */
    private final EventSourceImpl<YoHttpResponse> mHttpResultSource = new EventSourceImpl<>();
    private final YoHttpRequest mRequest;

    /**
     * Instances are created only through the static get methods
     */
    private YoHttpConnection(YoHttpRequest request, EventListener<YoHttpResponse> listener) {
        // A null listener is allowed. The response is then closed instead of delivered.
        mRequest = request;
        if (listener != null) {
            mHttpResultSource.addListener(listener);
        }
    }

    /**
     * Connects to the endpoint identified in the request object and performs an HTTP GET.
     * <ul><li>If redirects are returned, repeat HTTP GET with the remote location</li>
     * <li>If any exception occurs an error code will be returned in a YoHttpResponse
     * object</li></ul>
     *
     * @param request  request object containing the connection detail
     * @param listener to be called back once the connection has been completed or terminated
     */
    public static void get(YoHttpRequest request, EventListener<YoHttpResponse> listener) {
        if (request == null) {
            YoLog.e(Constant.getLogTag(), "HTTP Request is null");
        } else {
            YoHttpConnection connection = new YoHttpConnection(request, listener);
            // Runs the request synchronously on the calling thread. Only the timeout timer uses
            // another thread.
            connection.executeGet(0);
        }
    }

    /**
     * Performs an HTTP GET without a listener; the response is closed once received
     *
     * @param request - request object containing the connection detail
     */
    public static void getForget(YoHttpRequest request) {
        get(request, null);
    }

    /**
     * Method to extract HTTP details and execute Get, following up to two redirects.
     */
    private void executeGet(int level) {
        HttpURLConnection connection = null;
        int responseCode = 0;
        String responseMsg = "";

        // Progress marker read by the timeout handler. It is 0 until connect() returns, 1 once
        // connected, 2 once the body stream is obtained and 3 once headers are read.
        int FLAG = 0;
        YoHttpResponse result = null;
        // Create a thread \ ExecutorService to handle cleanup on a failure
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // Catch order matters: the malformed URL, timeout and unknown host exceptions are all
        // IOExceptions and must be caught before the generic handler.
        try {

            // convert string to URL
            URL url = new URL(mRequest.getUrl());

            // open a connection to the web server - automatically validates certificates
            connection = (HttpURLConnection) url.openConnection();
            // Launch a thread to forcibly close the connection after specified duration
            InterruptThread interrupter = new InterruptThread(connection,
                    mRequest.getRequestTimeout());

            // set time out
            connection.setReadTimeout(mRequest.getReadTimeout());
            connection.setConnectTimeout(mRequest.getConnectTimeout());

            // set request type
            connection.setRequestMethod("GET");

            // allow read
            connection.setDoInput(true);

            // No automatic redirects

            connection.setInstanceFollowRedirects(false);
            // Force allow UserInteraction
            connection.setAllowUserInteraction(true);

            for (Map.Entry<String, String> entry : mRequest.getHeaderMap().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // add cookies to request if required
            List<HttpCookie> cookies = COOKIE_MANAGER.getCookieStore().get(url.toURI());

            if (cookies != null && cookies.size() > 0) {
                // HttpCookie.toString() gives name=value pairs, so the header looks like
                // "a=1;b=2". Header names are case-insensitive.
                connection.setRequestProperty("cookie", TextUtils.join(";", cookies));
            }

            // The timer starts just before connect(). It covers connecting and reading the status
            // and headers. The finally block cancels it before any listener reads the body.
            executor.execute(interrupter);

            YoLog.d(2048, Constant.getLogTag(), "Executing HTTP request:" + mRequest.getUrl());
            connection.connect();

            FLAG = 1;

            responseCode = connection.getResponseCode();
            InputStream is = null;

            // HttpURLConnection throws from getInputStream() for error codes, so the body of a
            // 4xx/5xx comes from the error stream. That stream may be null when there is no body.
            if (responseCode >= 400) {
                is = connection.getErrorStream();
            }             else {
                is = connection.getInputStream();
            }

            FLAG = 2;
            responseMsg = connection.getResponseMessage();

            FLAG = 3;
            Map<String, List<String>> headerMap = connection.getHeaderFields();
            YoLog.d(2048, Constant.getLogTag(), "The response is: " + responseCode);

            result = new YoHttpResponse(headerMap, is, responseCode, responseMsg);

            // store cookies from the response
            result.updateCookieStore(COOKIE_MANAGER.getCookieStore(), url.getHost());

        }         catch (MalformedURLException me) {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + me.getMessage());
            result = new YoHttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, responseCode,
                    responseMsg);
        }         catch (SocketTimeoutException te) {
            YoLog.e(Constant.getLogTag(),
                    "******* Socket Timeout exception:" + te.getMessage() + ", FLAG:" + FLAG);
            // Anything that happens up to the Read stage of the process means we never actually
            // sent the request, otherwise we have sent the request and are timing out waiting for the response
            Constant.ResponseErrorCode errVal =
                    FLAG == 0 ? Constant.ResponseErrorCode.ERR_CONNECTION_FAILED :
                            Constant.ResponseErrorCode.ERR_READ_TIMEOUT;

            result = new YoHttpResponse(errVal, responseCode, responseMsg);
        }         catch (UnknownHostException uhe) {
            YoLog.e(Constant.getLogTag(),
                    "******* Unknown host exception:" + uhe.getMessage() + ", FLAG:" + FLAG);

            result =
                    new YoHttpResponse(Constant.ResponseErrorCode.ERR_UNRESOLVABLE_HOST, responseCode,
                            responseMsg);

        }         catch (URISyntaxException e) {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + e.getMessage());
            result = new YoHttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, responseCode, responseMsg);
        }         catch (IOException ex) {
            YoLog.e(Constant.getLogTag(),
                    "******* Server connection exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            result = new YoHttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, responseCode, "");

        }         finally {
            // executor can be terminated early
            executor.shutdownNow();

            // Follows at most two redirects: level 0 and 1 may recurse, level 2 returns the 3xx
            // response as is. Each hop has already stored its cookies, so the next hop sends them.
            if ((300 <= responseCode && responseCode <= 399) && (level < 2) && result != null) {
                List<String> header = result.getHeader("Location");
                // If there is not exactly one Location value, the URL stays unchanged and the same
                // URL is requested again, still counting toward the limit.
                if (header.size() == 1) {
                    // This changes the shared request, so after redirects getUrl() returns the
                    // last location.
                    String location = header.get(0);
                    try {
                        location = getAbsolute(location, mRequest.getUrl());
                    } catch (RuntimeException e) {
                        // Left as is when it cannot be resolved; the next hop reports the error.
                    }
                    mRequest.seturl(location);
                }
                // Cleanup - shutdown the connection and destroy the object
                result.close();
                if (connection != null) {
                    connection.disconnect();
                }
                // Runs on the calling thread with a fresh executor and timer for the new hop.
                executeGet(level + 1);
            }             else {

                if (mHttpResultSource.hasListeners()) {
                    // Only responses reached through at least one redirect carry a redirect URL.
                    if (level > 0 && result != null) {
                        YoLog.d(2048, Constant.getLogTag(),
                                "Redirect: " + mRequest.getUrl());
                        result.setRedirectUrl(mRequest.getUrl());
                    }
                    // The connection is disconnected right after notify returns, so listeners
                    // should read the body inside the callback.
                    mHttpResultSource.notify(result);
                }
                 else if (result != null) {
                    result.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Method to Connect to a web server and retrieve the request asset
     *
     * @return True if the secure request result is SUCCESS else False
     */
    private boolean executeSecureGet() {
        InsideURLConnection connection = null;
        InsideURLConnection.RequestResult requestResult = InsideURLConnection.RequestResult.UNKNOWN;

        int responseCode = 0;
        int FLAG = 0;
        String responseMsg = "";
        YoHttpResponse result = null;

        // Used only to log how long the whole secure GET took.
        long startTime = System.currentTimeMillis();

        try {
            URL url = new URL(mRequest.getUrl());

            InsideURLConnectionFactoryNoContext factory = new InsideURLConnectionFactoryNoContext();
            connection =
                    factory.getInsideURLConnection(url, InsideURLConnectionFactory.InsideURLConnectionType.DEFAULT);

            // Asks the server not to keep the connection alive, since it is disconnected after one
            // request.
            connection.setRequestProperty("Connection", "close");

            connection.setConnectTimeout(mRequest.getConnectTimeout());
            connection.setReadTimeout(mRequest.getReadTimeout());

            // Unlike executeGet, redirects here are followed by the library with no hop limit. A
            // redirect is detected afterwards by comparing URLs.
            connection.setInstanceFollowRedirects(true);

            // add cookies to request if required
            List<HttpCookie> cookies = COOKIE_MANAGER.getCookieStore().get(new URI(mRequest.getUrl()));

            if (cookies != null && cookies.size() > 0) {
                connection.setRequestProperty("cookie", TextUtils.join(";", cookies));
            }

            Certificate[] certificate = mRequest.getServerCertificates();
            if (certificate != null) {
                // Without request certificates the library's default validation is used.
                connection.setCaCertificates(certificate);
            }

            connection.connect();
            FLAG = 1;

            requestResult = connection.getRequestResult();

            // A non-success result is only logged. The response is still built and delivered, and
            // only the return value reports the failure.
            if (requestResult != InsideURLConnection.RequestResult.SUCCESS) {
                YoLog.e(Constant.getLogTag(),
                        "Secure HTTP request FAILED: " + requestResult.toString());
            }

            responseCode = connection.getResponseCode();

            // The input stream is used for every status code here, unlike executeGet.
            InputStream is = null;
            is = connection.getInputStream();
            FLAG = 2;

            // This holds the connection's string form, not the HTTP status message.
            responseMsg = connection.toString();
            Map<String, List<String>> headerMap = connection.getHeaderFields();
            FLAG = 3;
            YoLog.d(2048, Constant.getLogTag(), "The response is: " + responseCode);

            result = new YoHttpResponse(headerMap, is, responseCode, responseMsg);

            String absUrl = connection.getURL().toString();
            // Compared case-insensitively, so a redirect that changes only letter case is not
            // reported.
            if (!mRequest.getUrl().equalsIgnoreCase(absUrl)) {
                YoLog.d(2048, Constant.getLogTag(),
                        "Redirect: " + absUrl);
                result.setRedirectUrl(absUrl);
            }
            // store cookies from the response
            result.updateCookieStore(COOKIE_MANAGER.getCookieStore(), connection.getURL().getHost());
        }

         catch (IllegalStateException ie) {
            YoLog.e(Constant.getLogTag(), "******* Illegal state exception:" + ie.getMessage());
            result =
                    new YoHttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, responseCode,
                            responseMsg);

        }         catch (URISyntaxException e) {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + e.getMessage());
            result = new YoHttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, responseCode, responseMsg);
        }         catch (MalformedURLException me) {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + me.getMessage());
            result = new YoHttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, responseCode, responseMsg);
        }         catch (SocketTimeoutException te) {

            YoLog.e(Constant.getLogTag(),
                    "******* Socket Timeout exception:" + te.getMessage() + ", FLAG:" + FLAG);
            // Anything that happens up to the Read stage of the process means we never actually
            // sent the request, otherwise we have sent the request and are timing out waiting for the response
            Constant.ResponseErrorCode errVal =
                    FLAG == 0 ? Constant.ResponseErrorCode.ERR_CONNECTION_FAILED :
                            Constant.ResponseErrorCode.ERR_READ_TIMEOUT;
            result = new YoHttpResponse(errVal, responseCode, responseMsg);

        }         catch (UnknownHostException uhe) {
            YoLog.e(Constant.getLogTag(),
                    "******* Unknown host exception:" + uhe.getMessage() + ", FLAG:" + FLAG);

            result =
                    new YoHttpResponse(Constant.ResponseErrorCode.ERR_UNRESOLVABLE_HOST, responseCode,
                            responseMsg);

        }         catch (IOException ex) {
            YoLog.e(Constant.getLogTag(),
                    "******* Server connection exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            result = new YoHttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, responseCode, "");

        }         catch (CertificateException e) {
            YoLog.e(Constant.getLogTag(),
                    "A certificate exception was raised: " + e.getMessage());
            result = new YoHttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, responseCode, "");

        }         finally {
            // Listeners are notified on the calling thread before this method returns.
            if (mHttpResultSource.hasListeners()) {
                mHttpResultSource.notify(result);
            } else if (result != null) {
                result.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        long endTime = System.currentTimeMillis();
        YoLog.d(2048, Constant.getLogTag(),
                "Secure Get took " + (endTime - startTime) + " millis to complete");

        // requestResult stays UNKNOWN when an exception occurs before it is read, so any exception
        // returns false.
        boolean ret = (requestResult == InsideURLConnection.RequestResult.SUCCESS);
        return ret;
    }

    /**
     * Resolve relative url based on the absolute url
     *
     * @param relative Relative url
     * @param absolute absolute url
     * @return Absolute url
     */
    public static String getAbsolute(String relative, String absolute) {
        String absUrl = null;
        try {
            URL base = new URL(absolute);
            URL resolved = new URL(base, relative);
            absUrl = resolved.toString();
        } catch (Throwable e) {
            // Any failure, including a null or malformed base, is rethrown unchecked rather than
            // returned as null.
            throw new RuntimeException(e);
        }
        return absUrl;
    }

    /**
     * Validate a url
     *
     * @param url to be validated
     * @return The validate URL or null if invalid
     */
    public static URL getUrl(String url) {
        URL myurl = null;

        try {
            myurl = new URL(url);
        } catch (Throwable e) {
            // A null or malformed string yields null rather than an exception.
            myurl = null;
        }

        return myurl;
    }

    /**
     * Extract host name from the url
     *
     * @param url to extract from
     * @return host name
     */
    public static String getHost(String url) {
        URL myurl = getUrl(url);

        // Returns null when the URL cannot be parsed.
        return (myurl == null) ? null : myurl.getHost();
    }

    /**
     * Connects to the endpoint required. Validates the certificate and Performs the secure HTTP
     * Get.
     * <ul><li>If any exception occurs an error code will be returned in a YoHttpResponse
     * object</li></ul>
     *
     * @param request  request object containing the connection detail
     * @param listener to be called back once the connection has been completed or terminated
     */
    public static boolean secureGet(YoHttpRequest request, EventListener<YoHttpResponse> listener) {
        if (request == null) {
            YoLog.e(Constant.getLogTag(), "HTTP Request is null");
            return false;
        }

        YoHttpConnection task = new YoHttpConnection(request, listener);
        // Synchronous: the listener has been called by the time this returns.
        boolean result = task.executeSecureGet();
        return result;
    }

    /**
     * Performs a secure HTTP GET without a listener. Returns true if the secure request
     * succeeded else false
     *
     * @param request - request object containing the connection detail
     */
    public static boolean secureGetForget(YoHttpRequest request) {
        return secureGet(request, null);
    }

    /**
     * Timer to interrupt a connection that has timed out
     */
    private class InterruptThread implements Runnable {
        private final Integer mTimeout;
        final HttpURLConnection mConnection;

        /**
         * Interrupt a method that has timed out
         *
         * @param connection - connection to interrupt
         * @param timeout    - timeout in milli seconds
         */
        InterruptThread(HttpURLConnection connection, Integer timeout) {
            this.mConnection = connection;
            this.mTimeout = timeout;
        }

        @Override
        public void run() {
            // mTimeout is in milliseconds.
            try {
                // sleep till time out
                Thread.sleep(mTimeout);
            }             catch (InterruptedException e) {
                // Kill the thread
                return;
            }

            // Disconnecting from this thread makes the blocked call in executeGet fail with an
            // IOException, which is reported through the normal error path.
            mConnection.disconnect();
            YoLog.e(Constant.getLogTag(), "Timer thread closed HTTP connection, exiting");
        }
    }


};
