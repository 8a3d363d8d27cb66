/*
 * Carries the settings HttpEmitter reads: the required endpoint and context, plus changeable
 * defaults of 2 maxRetries, TLS 1.2 only, 5 timeoutSeconds, no custom client or endpoint path, and
 * compression off.
 */
package app.tracker;

import android.content.Context;

import java.util.EnumSet;

import okhttp3.OkHttpClient;

import tls.TlsVersion;

public final class TrackerConfig {
  public final String endpoint;
  public final android.content.Context context;
  public int maxRetries = 2;
  public EnumSet tlsVersions = EnumSet.of(TlsVersion.TLSv1_2);
  public int timeoutSeconds = 5;
  public okhttp3.OkHttpClient httpClient = null;
  public String endpointPath = null;
  public boolean compress = false;

  public TrackerConfig(Context context, String endpoint) {
    this.endpoint = endpoint;
    this.context = context;
  }
}
