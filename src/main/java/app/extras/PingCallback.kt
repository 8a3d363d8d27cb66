package app.extras

/**
 * Extra values handed to a ViewModel factory, looked up by key. Subclasses decide what get returns.
 */
abstract class PingCallback internal constructor() {
    internal val extras: MutableMap<ExtrasKey, Any?> = mutableMapOf()

    abstract operator fun get(key: ExtrasKey): Any?
}

/** Names one extra value; keys compare by identity. */
interface ExtrasKey
