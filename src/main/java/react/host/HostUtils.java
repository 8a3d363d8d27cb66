/*
 * An empty final class that declares no fields, constructors or methods.
 */
package react.host;

public final class HostUtils {
}
