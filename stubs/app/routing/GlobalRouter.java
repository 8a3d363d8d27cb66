// Stands in for MediaRouter's global router (renamed in this build): the selected route and its
// controller, and a transfer to another route while one is pending.
package app.routing;

import java.util.Collection;

public class GlobalRouter {
    public RouteInfo selectedRoute;
    public RouteController selectedController;
    /** The route a transfer was asked for, until the transfer happens. */
    public RouteInfo pendingTransfer;
    public RouteController pendingController;

    /** A provider's route id made unique across providers. */
    public String assignUniqueId(String provider, String id) {
        return provider + ":" + id;
    }

    /** Makes route, driven by controller, the selected one. */
    public void notifyTransfer(GlobalRouter router, RouteInfo route, RouteController controller, int reason,
            RouteInfo requested, Collection<?> memberRoutes) {
        router.selectedRoute = route;
        router.selectedController = controller;
        route.updateMemberRoutes(memberRoutes);
    }

    public void updateDescriptor(RouteInfo route, RouteDescriptor descriptor) {
        route.applyDescriptor(descriptor);
    }
}
