// Stand-in for React Native's bolts ExecutorException: an Executor refused or failed to run a task continuation.
package com.facebook.react.runtime.internal.bolts;

public class ExecutorException extends RuntimeException {
    public ExecutorException(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }
}
