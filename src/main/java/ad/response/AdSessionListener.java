package ad.response;

import ad.http.HttpResult;

/** Gets each reply of a session poll, with the request timeout the poll used. */
public interface AdSessionListener {
    void onResponse(HttpResult response, int timeoutMs);
}
