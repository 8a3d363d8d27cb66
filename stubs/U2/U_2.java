// Stands in for AndroidX MediaRouter's RegisteredMediaRouteProvider (renamed U_2): a route provider
// service of another app; i its component, p its callback, l whether it is started, n its
// connection, e its discovery request, k its route controllers.
package U2;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class U_2 extends app.config.Config {
    public final Context context;
    public final ComponentName i;
    public Object p;
    public boolean l;
    public Object n;
    public Object e;
    public final List k = new ArrayList();
    public boolean bound;

    public U_2(Context context, ComponentName component) {
        this.context = context;
        this.i = component;
    }

    /** Binds to or unbinds from the service as l says; no service is bound in this build. */
    public void m() {
        bound = l && (e != null || !k.isEmpty());
    }

    /** Opens the connection to the provider service. */
    public void l() {
        bound = true;
    }

    /** Tells the provider the current discovery request. */
    public void i() {
    }
}
