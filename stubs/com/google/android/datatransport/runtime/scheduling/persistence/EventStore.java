// Stands in for the data-transport runtime's EventStore: cleanUp drops old events and says how many went.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    int cleanUp();
}
