// Stands in for a renamed result callback.
package app.ping

interface PingCallback {
    fun onResult(result: Any?)
}
