package com.velnodex.util.net;

import com.velnodex.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Result of one HTTP GET: status, headers and body, or the error that ended the transaction.
 * The body is read from the connection's stream on first use, so it must be read before the
 * connection is closed.
 */
public class YoHttpResponse {

    private final Map<String, List<String>> mHeaders;
    private InputStream mStream;
    private byte[] mContent;
    private final int mStatus;
    private final String mMessage;
    private Constant.ResponseErrorCode mErrorCode;
    private String mRedirectUrl;

    public YoHttpResponse(Map<String, List<String>> headers, InputStream stream, int status, String message) {
        mHeaders = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
        mStream = stream;
        mStatus = status;
        mMessage = message;
        mErrorCode = Constant.ResponseErrorCode.NO_ERROR;
    }

    public YoHttpResponse(Constant.ResponseErrorCode errorCode, int status, String message) {
        mHeaders = Collections.emptyMap();
        mStatus = status;
        mMessage = message;
        mErrorCode = errorCode;
    }

    /**
     * A completed transaction with a 2xx status.
     */
    public boolean isSuccess() {
        getContent();
        return mErrorCode == Constant.ResponseErrorCode.NO_ERROR && mStatus >= 200 && mStatus <= 299;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public Constant.ResponseErrorCode getErrorCode() {
        return mErrorCode;
    }

    /**
     * The values of a header, matched without regard to case; empty when the header is absent.
     */
    public List<String> getHeader(String name) {
        for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return new ArrayList<>();
    }

    public synchronized byte[] getContent() {
        if (mContent == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (mStream != null) {
                try {
                    byte[] chunk = new byte[8192];
                    int read;
                    while ((read = mStream.read(chunk)) != -1) {
                        out.write(chunk, 0, read);
                    }
                } catch (IOException e) {
                    // a body cut short keeps what was read, and the transaction counts as failed
                    mErrorCode = e instanceof SocketTimeoutException
                            ? Constant.ResponseErrorCode.ERR_READ_TIMEOUT : Constant.ResponseErrorCode.ERR_CONNECTION_FAILED;
                }
                close();
            }
            mContent = out.toByteArray();
        }
        return mContent;
    }

    /**
     * Stores the response's Set-Cookie values for the host that answered.
     */
    public void updateCookieStore(CookieStore store, String host) {
        URI uri = URI.create("http://" + host);
        for (String value : getHeader("Set-Cookie")) {
            try {
                for (HttpCookie cookie : HttpCookie.parse(value)) {
                    store.add(uri, cookie);
                }
            } catch (IllegalArgumentException ignored) {
                // a malformed cookie is skipped
            }
        }
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public void setRedirectUrl(String url) {
        mRedirectUrl = url;
    }

    public synchronized void close() {
        if (mStream != null) {
            try {
                mStream.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
            mStream = null;
        }
    }
}
