// Stands in for AndroidX MediaRouter's MediaRouter (renamed D_2): c the router once made; f()
// whether MediaRoute2 provider services are used.
package U2;

public final class D_2 {
    public static D_2 c;
    public boolean mediaTransferEnabled;

    public static D_2 c() {
        return c;
    }

    public boolean f() {
        return mediaTransferEnabled;
    }
}
