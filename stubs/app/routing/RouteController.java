// Stands in for MediaRouter's RouteController (renamed in this build): the provider's handle on a
// selected route.
package app.routing;

public class RouteController {
}
