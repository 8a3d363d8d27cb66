// Stands in for AndroidX core's AutoScrollHelper (renamed d_2) driving a ListView: c is the target view,
// a the ramp-up scroller, o keeps the animation running, m resets timing, n sends a cancel, e() asks
// whether it can still scroll, x is the list scrolled.
package androidx.core.widget;

import android.view.View;
import android.widget.ListView;

public class d_2 {
  public final View c;
  public final Scroller a = new Scroller();
  public final ListView x;
  public boolean o;
  public boolean m;
  public boolean n;

  public d_2(ListView target) {
    this.c = target;
    this.x = target;
  }

  /** Whether the list can scroll further in the current direction. */
  public boolean e() {
    return a.d != 0 && x.canScrollList((int) Math.signum(a.d));
  }

  /** ClampedScroller: start e, last delta time f, stop time g, stop value h, ramp-down i, velocity d. */
  public static class Scroller {
    public long e;
    public long f;
    public long g = -1L;
    public float h;
    public int i = 500;
    public int rampUp = 500;
    public float d;

    /** The ramp value, 0 to 1, at time now. */
    public float a(long now) {
      if (now < e) {
        return 0f;
      }
      if (g < 0 || now < g) {
        return Math.min(1f, Math.max(0f, (now - e) / (float) rampUp)) * 0.5f;
      }
      long elapsed = now - g;
      return 1f - h + h * Math.min(1f, Math.max(0f, elapsed / (float) i));
    }
  }
}
