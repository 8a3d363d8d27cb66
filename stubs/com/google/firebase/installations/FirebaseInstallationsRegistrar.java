// Stands in for Firebase Installations' registrar: its factory (renamed a) makes the installations component
// for the container's app context; no installation id is fetched here.
package com.google.firebase.installations;

import android.content.Context;
import com.google.firebase.components.ComponentContainer;

public class FirebaseInstallationsRegistrar {
  public static final class Installations {
    public final Context context;

    Installations(Context context) {
      this.context = context;
    }
  }

  public static Object a(ComponentContainer container) {
    return new Installations(container.get(Context.class));
  }
}
