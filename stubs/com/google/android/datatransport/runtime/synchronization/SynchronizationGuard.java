// Stands in for the data-transport runtime's SynchronizationGuard: runs a critical section under the store's lock.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }

    <T> T runCriticalSection(CriticalSection<T> section);
}
