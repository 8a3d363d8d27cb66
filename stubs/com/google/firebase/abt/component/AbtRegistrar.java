// Stands in for Firebase A/B Testing's AbtRegistrar: its component factory (renamed a) makes the A/B testing
// component for the container's app context.
package com.google.firebase.abt.component;

import android.content.Context;
import com.google.firebase.components.ComponentContainer;

public class AbtRegistrar {
  public static final class AbtComponent {
    public final Context context;

    AbtComponent(Context context) {
      this.context = context;
    }
  }

  public static Object a(ComponentContainer container) {
    return new AbtComponent(container.get(Context.class));
  }
}
