// Stands in for MediaRouter's MediaRouteDescriptor (renamed): a route read from a bundle; valid with an id and a name.
package mediarouter

import android.os.Bundle

class RouteDescriptor(private val bundle: Bundle) {
    fun isValid(): Boolean = !bundle.getString("id").isNullOrEmpty() && !bundle.getString("name").isNullOrEmpty()

    override fun toString() = "MediaRouteDescriptor{ id=${bundle.getString("id")}, name=${bundle.getString("name")} }"
}
