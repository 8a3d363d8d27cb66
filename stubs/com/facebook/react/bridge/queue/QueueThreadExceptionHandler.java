// Stands in for React Native's handler of exceptions thrown on its message-queue threads.
package com.facebook.react.bridge.queue;

public interface QueueThreadExceptionHandler {
    void handleException(Exception e);
}
