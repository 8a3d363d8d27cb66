package requests;

import java.net.HttpURLConnection;
import java.util.Map;

/** Told when a request got its response headers. */
public interface ResponseListener {
    void onHeadersReceived(HttpURLConnection connection, String method, Map headers);
}
