/*
 * Holds a PushNotification with an id, title and body, and when its a method receives a Y_2 event,
 * forwards all of them to one of three static PushNotification handlers and returns that handler's
 * boolean. The kind value fixed at construction picks the handler, so one instance always takes
 * the same branch.
 */
package listener;

import com.bugsnag.android.G0_2;
import com.bugsnag.android.Y_2;
import com.lorririo.modules.PushNotification;

public final class PushNotificationCallback implements G0_2 {
    // Selects which PushNotification handler this callback forwards to.
    public final int kind;
    public final PushNotification notification;
    public final String id;
    public final String title;
    public final String body;

    /**
     * kind comes last in the argument list but is stored first; no argument is checked here.
     */
    public PushNotificationCallback(PushNotification pushNotification, String id, String title, String body, int kind) {
        this.kind = kind;
        this.notification = pushNotification;
        this.id = id;
        this.title = title;
        this.body = body;
    }

    @Override
    public final boolean a(Y_2 event) {
        // kind 0 goes to onTokenError and 1 to onRegisterError; any other value, negatives
        // included, falls to onNeolaneRegFailure.
        switch (kind) {
            case 0:
                {
                    String title = this.title;
                    String body = this.body;
                    return PushNotification.onTokenError(this.notification, this.id, title, body, event);
                }
            case 1:
                {
                    String title = this.title;
                    String body = this.body;
                    return PushNotification.onRegisterError(this.notification, this.id, title, body, event);
                }
            default:
                {
                    String title = this.title;
                    String body = this.body;
                    return PushNotification.onNeolaneRegFailure(this.notification, this.id, title, body, event);
                }
        }
    }
}
