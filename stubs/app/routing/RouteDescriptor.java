// Stands in for MediaRouter's MediaRouteDescriptor (renamed in this build): what a provider reports
// about one route.
package app.routing;

public final class RouteDescriptor {
    public final String id;
    public final String name;

    public RouteDescriptor(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
