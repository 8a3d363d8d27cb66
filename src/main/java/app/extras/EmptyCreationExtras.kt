/*
 * Answers every key lookup with null and is the default starting set for MutableCreationExtras.
 */
package app.extras

internal object EmptyCreationExtras : PingCallback() {
    override fun get(key: ExtrasKey): Any? {
        return null
    }
}
