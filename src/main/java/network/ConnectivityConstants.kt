package network

/** Builds the connectivity broadcast's string of what the active network is. */
object ConnectivityConstants {
    @JvmField
    val BUILDER = StringBuilder()
}
