package com.brightcove.ssai.data.source;

/**
 * Result of an asynchronous SSAI request: exactly one of the two methods is called.
 */
public interface SSAICallback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}
