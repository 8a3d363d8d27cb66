// Stands in for Firebase's ExecutorsRegistrar: its factories (renamed g, e, a, d) hand out the shared
// background, lite, blocking and UI executors.
package com.google.firebase.concurrent;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.components.ComponentContainer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorsRegistrar {
  static final Executor BACKGROUND = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
  static final Executor LITE = Executors.newSingleThreadExecutor();
  static final Executor BLOCKING = Executors.newCachedThreadPool();
  static final Executor UI = command -> new Handler(Looper.getMainLooper()).post(command);

  public static Object g(ComponentContainer container) {
    return BACKGROUND;
  }

  public static Object e(ComponentContainer container) {
    return LITE;
  }

  public static Object a(ComponentContainer container) {
    return BLOCKING;
  }

  public static Object d(ComponentContainer container) {
    return UI;
  }
}
