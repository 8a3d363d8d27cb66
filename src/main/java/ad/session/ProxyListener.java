package ad.session;

import ad.http.HttpResult;
import ad.response.AdSessionListener;

/** Takes the replies to the pause-endpoint pings, which only keep the session alive. */
public final class ProxyListener implements AdSessionListener {
    public final int kind;

    public ProxyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(HttpResult response, int timeoutMs) {
        AppContext.tag();
    }
}
