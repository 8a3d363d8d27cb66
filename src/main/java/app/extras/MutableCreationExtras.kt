/*
 * Writable extras: construction copies in the given set's entries, then set adds or replaces
 * entries and get reads them back.
 */
package app.extras

internal class MutableCreationExtras(
    initialExtras: PingCallback = EmptyCreationExtras,
) : PingCallback() {

    init {
        extras.putAll(initialExtras.extras)
    }

    override fun get(key: ExtrasKey): Any? {
        return extras[key]
    }

    operator fun <T : Any> set(key: ExtrasKey, value: T?) {
        extras[key] = value
    }
}
