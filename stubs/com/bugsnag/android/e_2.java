// Stands in for Bugsnag's App section (renamed e_2) of a payload.
package com.bugsnag.android;

/**
 * Fields are final here, unlike Bugsnag's App, whose setters let callbacks change them.
 */
public class e_2 {
  public final String binaryArch;
  public final String id;
  public final String releaseStage;
  public final String version;
  public final String codeBundleId;
  public final String buildUuid;
  public final String type;
  public final Integer versionCode;

  public e_2(String binaryArch, String id, String releaseStage, String version, String codeBundleId,
      String buildUuid, String type, Integer versionCode) {
    this.binaryArch = binaryArch;
    this.id = id;
    this.releaseStage = releaseStage;
    this.version = version;
    this.codeBundleId = codeBundleId;
    this.buildUuid = buildUuid;
    this.type = type;
    this.versionCode = versionCode;
  }
}
