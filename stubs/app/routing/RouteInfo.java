// Stands in for MediaRouter's RouteInfo (renamed in this build): one route of a provider, named by a
// unique id across providers.
package app.routing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RouteInfo {
    public final String provider;
    public final String id;
    public final String uniqueId;
    public RouteDescriptor descriptor;
    public final List<Object> memberRoutes = new ArrayList<>();

    public RouteInfo(String provider, String id, String uniqueId) {
        this.provider = provider;
        this.id = id;
        this.uniqueId = uniqueId;
    }

    /** Takes the descriptor's values; true when any changed. */
    public boolean applyDescriptor(RouteDescriptor descriptor) {
        boolean changed = this.descriptor != descriptor;
        this.descriptor = descriptor;
        return changed;
    }

    public void updateMemberRoutes(Collection<?> routes) {
        memberRoutes.clear();
        if (routes != null) memberRoutes.addAll(routes);
    }
}
