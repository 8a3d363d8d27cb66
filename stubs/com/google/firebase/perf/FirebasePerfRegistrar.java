// Stands in for Firebase Performance's registrar: its factory (renamed a) makes the performance component for
// the container's app context; no traces are sent here.
package com.google.firebase.perf;

import android.content.Context;
import com.google.firebase.components.ComponentContainer;

public class FirebasePerfRegistrar {
  public static final class Performance {
    public final Context context;

    Performance(Context context) {
      this.context = context;
    }
  }

  public static Object a(ComponentContainer container) {
    return new Performance(container.get(Context.class));
  }
}
