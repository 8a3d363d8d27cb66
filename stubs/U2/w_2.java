// Stands in for AndroidX MediaRouter's global router (renamed w_2): keeps the registered providers.
package U2;

import java.util.ArrayList;
import java.util.List;

public final class w_2 {
    public final List providers = new ArrayList();

    public void a(U_2 provider, boolean treatRouteDescriptorIdsAsUnique) {
        if (!providers.contains(provider)) providers.add(provider);
    }

    public void i(U_2 provider) {
        providers.remove(provider);
    }
}
