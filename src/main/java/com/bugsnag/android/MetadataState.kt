package com.bugsnag.android

internal data class MetadataState(
    val metadata: Metadata
) : StateObservable() {

    /**
     * A null key reports the whole section as a MetadataKeyEvent. A non-null key reports just that
     * key. No event is built when nothing observes.
     */
    fun updateMetadata(section: String, key: String?) {
        if (key == null) {
            if (observers.isNotEmpty()) {
                val metadataEvent = MetadataKeyEvent(section)
                observers.forEach { it.onStateChange(metadataEvent) }
            }
        } else if (observers.isNotEmpty()) {
            val metadataEvent = MetadataChangeEvent(section, key)
            observers.forEach { it.onStateChange(metadataEvent) }
        }
    }

    fun addMetadata(section: String, key: String?, value: Any?) {
        // A value is written to its section in the store before any event is built.
        @Suppress("UNCHECKED_CAST")
        if (value != null) (metadata.store.getOrPut(section) { mutableMapOf<String?, Any>() } as MutableMap<String?, Any>)[key] = value
        when {
            // A null value sends the same event as updateMetadata rather than a value event.
            value == null -> {
                updateMetadata(section, key)
            }
            observers.isNotEmpty() -> {
                // the event carries the value currently held in the store
                val sectionMap = metadata.store[section] as Map<*, *>?
                val metadataEvent = MetadataValueEvent(section, key, sectionMap?.get(key))
                observers.forEach { it.onStateChange(metadataEvent) }
            }
        }
    }
}
