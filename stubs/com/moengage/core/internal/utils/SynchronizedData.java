// Stands in for MoEngage's SynchronizedData: a value set under its own lock.
package com.moengage.core.internal.utils;

public class SynchronizedData<T> {
    public T value;

    public static <T> void a(SynchronizedData<T> data, T value) {
        synchronized (data) {
            data.value = value;
        }
    }
}
