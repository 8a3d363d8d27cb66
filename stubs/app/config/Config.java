// Stands in for AndroidX MediaRouter's MediaRouteProvider (renamed): a source of media routes.
package app.config;

public abstract class Config {
}
