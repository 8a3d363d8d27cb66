package com.brightcove.ssai.omid;

import android.content.Context;

/**
 * Runnable runners for internal SSAI module {@link SSAIOpenMeasurementTracker}
 */
public final class TrackingRunnable implements Runnable {
  /**
   * 0 selects finishStopTracking; any other value activates the SDK.
   */
  public final int type;
  public final Object caller;

  /**
   * Creates a new runnable with given `Object` caller.
   * In {@link #run()} we will cast it to the actual caller object
   * according to the type.
   *
   * @param type   Defines the implementation to run and target caller
   * @param caller The caller object
   */
  public TrackingRunnable(final Object caller, final int type) {
    this.type = type;
    this.caller = caller;
  }

  /**
   * Runs the logic selected by the type, casting the caller into its actual class.
   */
  @Override
  public final void run() {
    // The caller must match the type: a tracker for 0, a Context for anything else, or the cast
    // fails.
    switch (type) {
      case 0:
        SSAIOpenMeasurementTracker.finishStopTracking((SSAIOpenMeasurementTracker) caller);
        break;
      default:
        OpenMeasurementTracker.activate((Context) caller);
        break;
    }
  }

}
