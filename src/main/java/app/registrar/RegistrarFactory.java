/*
 * Implements Firebase's ComponentFactory as a single class that serves many registrations. The
 * integer given at construction picks which registrar static method create calls, and the
 * ComponentContainer is passed straight through. Codes 0 to 11 each map to one named method. Every
 * other value, including negatives, falls to the default case.
 */
package app.registrar;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class RegistrarFactory implements ComponentFactory {
    /**
     * Fixed at construction, so one instance always produces the same kind of component.
     */
    public final int type;

    public RegistrarFactory(int t) {
        this.type = t;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // The same registrar can appear under several codes, each calling a different one of its
        // static methods.
        switch (this.type) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return TransportRegistrar.c(componentContainer);
            case 2:
                return TransportRegistrar.b(componentContainer);
            case 3:
                return TransportRegistrar.a(componentContainer);
            case 4:
                return FirebasePerfRegistrar.a(componentContainer);
            case 5:
                return ExecutorsRegistrar.g(componentContainer);
            case 6:
                return ExecutorsRegistrar.e(componentContainer);
            case 7:
                return ExecutorsRegistrar.a(componentContainer);
            case 8:
                return ExecutorsRegistrar.d(componentContainer);
            case 9:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 10:
                return DefaultUserAgentPublisher.a(componentContainer);
            case 11:
                return FirebaseSessionsRegistrar.b(componentContainer);
            // Reached for 12 and for any other unlisted code.
            default:
                return FirebaseSessionsRegistrar.a(componentContainer);
        }
    }
}
