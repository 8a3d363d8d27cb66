// Stands in for MediaRouter's MediaRouteDescriptor (renamed in this build): what a provider reports
// about one route.
package app.routing;

public final class RouteDescriptor {
    public final String id;
    public RouteDescriptor(String id) {
        this.id = id;
    }
}
