// Stands in for the background-timer React Native module: a reads the module's pending delay, c runs the timer tick for it.
package com.ocetnik.timer;

public class BackgroundTimerModule {
  public int delay;
  public int ticks;

  public static int a(BackgroundTimerModule module) {
    return module.delay;
  }

  public static void c(BackgroundTimerModule module, int delay) {
    module.ticks++;
  }
}
