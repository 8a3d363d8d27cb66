/*
 * Maps Akamai cache status strings to numeric codes, supplies a pair of disappearance event names,
 * and reads a package's signatures through the PackageManager.
 */
package net.ixlefen;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import app.http.CacheStatusClassifier;
import events.EventNameProvider;

public class AkamaiRules
    implements CacheStatusClassifier, EventNameProvider {

  @Override
  public int classifyCacheStatus(String status) {
      // Matching is exact and case-sensitive: "Miss" gives 3, "TCP_HIT" gives 2, anything else 1.
      // A null status throws NullPointerException from the string switch.
      switch (status) {
          case "Miss":
              return 3;
          case "TCP_HIT":
              return 2;
          default:
              return 1;
      }
  }
  @Override
  public String getEventName() { return "topDidDisappear"; }

  @Override
  public String getOnEventName() { return "onDidDisappear"; }

  // 64 requests the package signatures (GET_SIGNATURES).
  public Signature[] getSignatures(PackageManager manager, String packageName)
      throws PackageManager.NameNotFoundException {
      return manager.getPackageInfo(packageName, 64).signatures;
  }

}
