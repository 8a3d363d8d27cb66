package com.ixsafen.blazesdk.shared

/** Key-value context the host app and interactions share; each set replaces the whole context. */
class HostingAppContext {
    @Volatile
    var context: Map<String, Any?> = emptyMap()
        private set

    fun setContext(context: Map<String, Any?>) {
        this.context = context.toMap()
    }
}
