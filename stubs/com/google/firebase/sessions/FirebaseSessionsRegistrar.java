// Stands in for Firebase Sessions' registrar: its factories (renamed a, b) make the sessions component and its
// session generator for the container's app context.
package com.google.firebase.sessions;

import android.content.Context;
import com.google.firebase.components.ComponentContainer;

public class FirebaseSessionsRegistrar {
  public static final class SessionsComponent {
    public final Context context;
    public final String role;

    SessionsComponent(Context context, String role) {
      this.context = context;
      this.role = role;
    }
  }

  public static Object a(ComponentContainer container) {
    return new SessionsComponent(container.get(Context.class), "generator");
  }

  public static Object b(ComponentContainer container) {
    return new SessionsComponent(container.get(Context.class), "sessions");
  }
}
