// Stand-in for React Native's promise handed to async native methods.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);

    /** Rejects with extra details for JavaScript; a promise that keeps none rejects with code and message. */
    default void reject(String code, String message, WritableMap userInfo) {
        reject(code, message);
    }
}
