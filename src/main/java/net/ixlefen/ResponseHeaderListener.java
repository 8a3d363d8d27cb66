/*
 * Receives response headers for a CdnDetector's request, stores them on the detector under its
 * provider's header key, and hands them to parseHeaders.
 */
package net.ixlefen;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import requests.ResponseListener;

public final class ResponseHeaderListener implements ResponseListener {

    public final CdnDetector parser;

    public ResponseHeaderListener(CdnDetector parser) {
        this.parser = parser;
    }

    @Override
    public final void onHeadersReceived(
        HttpURLConnection connection,
        String method,
        Map headers
    ) {
        // Headers come from the connection itself; parser.headers must already be non-null, which
        // fetchHeaders ensures before sending.
        Map<String, List<String>> conHeaders = connection.getHeaderFields();
        parser.headers.put(parser.provider.headers, conHeaders);
        parser.parseHeaders(conHeaders);
    }

}
