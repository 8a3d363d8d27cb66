// Stands in for Glide's default connectivity monitor (renamed): the last known connection and who to tell.
package connectivity

class ConnectivityState(@JvmField var listener: Any?) {
    @JvmField
    var connected: Boolean = false
}
