// Stands in for Glide's ConnectivityListener (renamed): told when the connection comes or goes.
package listeners

interface ConnectivityListener {
    fun onChanged(connected: Boolean)
}
