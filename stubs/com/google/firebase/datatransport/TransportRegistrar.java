// Stands in for Firebase's TransportRegistrar: its three factories (renamed a, b, c) make the transport factory
// for the legacy, default and unqualified backends of the container's app context.
package com.google.firebase.datatransport;

import android.content.Context;
import com.google.firebase.components.ComponentContainer;

public class TransportRegistrar {
  public static final class TransportFactory {
    public final Context context;
    public final String backend;

    TransportFactory(Context context, String backend) {
      this.context = context;
      this.backend = backend;
    }
  }

  public static Object a(ComponentContainer container) {
    return new TransportFactory(container.get(Context.class), "legacy");
  }

  public static Object b(ComponentContainer container) {
    return new TransportFactory(container.get(Context.class), "default");
  }

  public static Object c(ComponentContainer container) {
    return new TransportFactory(container.get(Context.class), "unqualified");
  }
}
