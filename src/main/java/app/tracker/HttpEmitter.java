/*
 * Builds the HTTP side of a tracker from a TrackerConfig. It turns the endpoint into an http or
 * https URL, works out the request path, and builds an OkHttp client from the platform's default
 * trust manager and a ConnectionSpec made from the configured TLS version names. A client supplied
 * in the config replaces the built one entirely, together with its TLS, timeout and cookie
 * settings. The uriBuilder and client are fixed at construction.
 */
package app.tracker;

import android.net.Uri;
import android.os.Build;

import cookies.StoredCookieJar;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import text.StringUtils;

import tls.ConnectionSpec;
import tls.TlsVersion;

public final class HttpEmitter implements NetworkConnection {
  public static final String USER_AGENT;
  public final int protocol;
  public final int bufferSize;
  public final String endpointPath;
  public final boolean compress;
  public final String endpointUrl;
  public final okhttp3.OkHttpClient client;
  public final String TAG;
  public final MediaType jsonMediaType;
  public final Uri.Builder uriBuilder;

  public HttpEmitter(TrackerConfig config) {
    this.TAG = HttpEmitter.class.getSimpleName();
    this.jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    Uri endpoint = Uri.parse(config.endpoint);
    String url;
    if (endpoint.getScheme() != null && !endpoint.getScheme().equals("http") && !endpoint.getScheme().equals("https")) {
      url = "https://" + config.endpoint;
    } else if (endpoint.getScheme() == null) {
      url = "https://" + config.endpoint;
    } else {
      url = config.endpoint;
    }

    this.endpointUrl = url;
    // protocol takes config.maxRetries and bufferSize takes config.timeoutSeconds; protocol
    // decides the path chosen below.
    this.protocol = config.maxRetries;
    this.bufferSize = config.timeoutSeconds;
    this.endpointPath = config.endpointPath;
    this.compress = config.compress;
    AbstractCollection tlsVersions = config.tlsVersions;
    X509TrustManager trustManager = null;
    ConnectionSpec socketFactory = null;

    try {
      // Initialising with a null KeyStore loads the platform's default trust store; anything other
      // than exactly one X509TrustManager raises IllegalStateException, which none of these catch
      // blocks handles.
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore)null);
      TrustManager[] trustManagers = factory.getTrustManagers();
      if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
        throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
      }

      trustManager = (X509TrustManager)trustManagers[0];
      // Version names are copied in the set's iteration order, which for an EnumSet is enum
      // declaration order.
      String[] versions = new String[tlsVersions.size()];
      int i = 0;

      for (Iterator iterator = tlsVersions.iterator(); iterator.hasNext(); ++i) {
        TlsVersion version = (TlsVersion)iterator.next();
        versions[i] = version.toString();
      }

      socketFactory = new ConnectionSpec(versions);
    } catch (KeyStoreException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    }

    this.uriBuilder = Uri.parse(this.endpointUrl).buildUpon();
    // protocol 1 uses the single segment i; otherwise endpointPath is used if set, or else the
    // default tp2 path, appended encoded so its slash stays a path separator.
    if (this.protocol == 1) {
      this.uriBuilder.appendPath("i");
    } else if (this.endpointPath == null) {
      this.uriBuilder.appendEncodedPath("com.snowplowanalytics.snowplow/tp2");
    } else {
      this.uriBuilder.appendEncodedPath(this.endpointPath);
    }

    if (config.httpClient == null) {
      // A client built here uses fixed 15-second connect and read timeouts rather than
      // timeoutSeconds, and stores cookies through a StoredCookieJar on the config's context.
      OkHttpClient.Builder builder = new OkHttpClient.Builder().sslSocketFactory(socketFactory, trustManager);
      TimeUnit unit = TimeUnit.SECONDS;
      this.client = builder.connectTimeout(15L, unit).readTimeout(15L, unit).cookieJar(new StoredCookieJar(config.context)).build();
    } else {
      this.client = config.httpClient;
    }
  }

  static {
    // Computed once when the class loads, from a fixed library tag and the device's Android
    // release string.
    USER_AGENT = StringUtils.concat("snowplow/andr-4.1.2 android/", Build.VERSION.RELEASE);
  }
}
