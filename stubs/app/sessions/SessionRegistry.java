// Stands in for the Open Measurement SDK's ad session registry (renamed): the sessions running.
package app.sessions;

import app.ads.NativeAdSession;
import java.util.ArrayList;

public final class SessionRegistry {
    public static final SessionRegistry INSTANCE = new SessionRegistry();

    public final ArrayList<NativeAdSession> sessions = new ArrayList<>();
}
