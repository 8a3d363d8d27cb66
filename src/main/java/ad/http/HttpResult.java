package ad.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One HTTP reply: status code, headers by name and the body bytes. */
public final class HttpResult {
    public final int statusCode;
    public final Map<String, List<String>> headers;
    private final byte[] body;

    public HttpResult(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.body = body == null ? new byte[0] : body;
    }

    public byte[] body() {
        return body;
    }
}
