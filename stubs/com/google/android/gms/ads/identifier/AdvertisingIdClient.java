// Stands in for Play services' AdvertisingIdClient. No Play services here, so the answer is the one a
// device gives when the user opted out: the zeroed id with ad tracking limited. Like the real one it
// refuses to run on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public class AdvertisingIdClient {
  public static final class Info {
    private final String id;
    private final boolean limitAdTracking;

    public Info(String id, boolean limitAdTracking) {
      this.id = id;
      this.limitAdTracking = limitAdTracking;
    }

    public String getId() {
      return id;
    }

    public boolean isLimitAdTrackingEnabled() {
      return limitAdTracking;
    }
  }

  public static Info getAdvertisingIdInfo(Context context) throws IOException {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
    }
    return new Info("00000000-0000-0000-0000-000000000000", true);
  }
}
