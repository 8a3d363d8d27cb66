/*
 * A process-wide client that registers a device for Neolane push and sends tracking hits. register
 * builds an XML block of extra parameters and derives a SHA-256 fingerprint from the token, user
 * key, XML hash and device id. If that fingerprint matches the one stored in SharedPreferences
 * (named after the integration key), it skips the network call. Otherwise it POSTs the
 * registration, checks the one-line reply, and stores the new fingerprint. The hosts and
 * integration key are set through synchronized setters and must be set before register or
 * trackEvent can reach a server.
 */
package push.neolane;

import format.ErrorTextFormatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.neolane.android.v1.NeolaneException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All callers share INSTANCE, so any host or key set by one caller affects every later request.
 */
public final class NeolaneClient {
    public static final NeolaneClient INSTANCE = new NeolaneClient();
    public String baseUrl;
    public String trackingUrl;
    public String appUuid;

    public static NeolaneClient getInstance() {
        return INSTANCE;
    }

    // The integration key is the mobile app UUID sent with each registration.
    public synchronized void setIntegrationKey(String integrationKey) {
        this.appUuid = integrationKey;
    }

    public synchronized String getIntegrationKey() {
        return this.appUuid;
    }

    // Request paths are appended to the hosts without a separator, so each is stored ending in "/".
    public synchronized void setMarketingHost(String host) {
        this.baseUrl = host == null || host.endsWith("/") ? host : host + "/";
    }

    public synchronized void setTrackingHost(String host) {
        this.trackingUrl = host == null || host.endsWith("/") ? host : host + "/";
    }

    // Hex digits of each byte are not zero-padded.
    public static String sha256Hex(String toShaText) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // getBytes encodes each character as ISO-8859-1, so characters outside Latin-1 are
        // replaced before hashing. Because there is no padding, byte 0x05 contributes "5", and the
        // result can be shorter than 64 characters. It is stable, though, since the result is only
        // compared with other values from this same method.
        byte[] bytes = toShaText.getBytes("iso-8859-1");
        messageDigest.update(bytes, 0, bytes.length);
        byte[] digest = messageDigest.digest();
        StringBuilder builder = new StringBuilder();
        int length = digest.length;
        for (int i = 0; i < length; i++) {
            builder.append(Integer.toHexString(digest[i] & 255));
        }
        return builder.toString();
    }

    public static String deviceId(Context context) {
        // If the setting is null, the concatenation yields the text "null", which is hashed like
        // any other id.
        String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String androidId = "" + string;
        // The same int hash fills both UUID halves and is sign-extended to long. For example, a
        // hash of -1 gives ffffffff-ffff-ffff-ffff-ffffffffffff.
        return new UUID((long) androidId.hashCode(), androidId.hashCode()).toString();
    }

    /**
     * When no integration key is set, the method returns without doing anything and without an
     * error.
     */
    public final void register(String registrationToken, String userKey, Map additionalParameters, Context context) throws NeolaneException, IOException {
        // With null or empty parameters, the XML becomes an empty additionalParameters element.
        if (additionalParameters == null) {
            additionalParameters = new HashMap();
        }
        String str = "<additionalParameters>";
        for (Map.Entry entry : (Set<Map.Entry>) additionalParameters.entrySet()) {
            StringBuilder append = ErrorTextFormatter.newBuilder(str).append("<param name=\"");
            Object value = entry.getValue();
            String key = (String) entry.getKey();
            String valueText;
            // Each value is turned into text before XML escaping. Byte, Short and Character become
            // their int values, so the character 'A' is sent as "65". A Boolean becomes "true" or
            // "false", and any other type uses toString.
            if (value instanceof String) {
                valueText = (String) value;
            } else if (value instanceof Integer) {
                valueText = String.valueOf(((Integer) value).intValue());
            } else if (value instanceof Float) {
                valueText = String.valueOf(((Float) value).floatValue());
            } else if (value instanceof Double) {
                valueText = String.valueOf(((Double) value).doubleValue());
            } else if (value instanceof Long) {
                valueText = String.valueOf(((Long) value).longValue());
            } else if (value instanceof Byte) {
                valueText = String.valueOf((int) ((Byte) value).byteValue());
            } else if (value instanceof Character) {
                valueText = String.valueOf((int) ((Character) value).charValue());
            } else if (value instanceof Short) {
                valueText = String.valueOf((int) ((Short) value).shortValue());
            } else if (value instanceof Boolean) {
                valueText = ((Boolean) value).booleanValue() ? "true" : "false";
            } else {
                valueText = value.toString();
            }
            // Both the key and the value are escaped, so quotes or angle brackets in them cannot
            // break the attribute syntax.
            str = append.append(util.CommonUtils.escapeXml(key)).append("\" value=\"").append(util.CommonUtils.escapeXml(valueText)).append("\"/>").toString();
        }
        String parametersXml = text.StringUtils.concat(str, "</additionalParameters>");
        // Only the XML's String hash goes into the fingerprint. A change in parameter order or
        // content therefore counts as new only if it changes this int.
        int hashCode = parametersXml.hashCode();
        if (this.appUuid != null) {
            // Mode 0 is MODE_PRIVATE. The preference file is keyed by the integration key, so each
            // key keeps its own stored fingerprint.
            SharedPreferences sharedPreferences = context.getSharedPreferences(this.appUuid, 0);
            try {
                StringBuilder shaInput = new StringBuilder();
                shaInput.append(registrationToken);
                String user = userKey;
                shaInput.append(user);
                shaInput.append(hashCode);
                shaInput.append(deviceId(context));
                String sha = sha256Hex(shaInput.toString());
                if (sha == null) {
                    return;
                }
                // An identical token, user key, parameter hash and device id means this
                // registration was already accepted, so no request is sent.
                if (sha.equals(sharedPreferences.getString("Neolane_Android_SDK_shaId", null))) {
                    return;
                }
            } catch (Exception e) {
                // A failed check falls through to a fresh registration.
            }
            HashMap hashMap = new HashMap();
            hashMap.put("registrationToken", registrationToken);
            hashMap.put("mobileAppUuid", this.appUuid);
            hashMap.put("userKey", userKey);
            hashMap.put("deviceImei", deviceId(context));
            hashMap.put("deviceName", Build.DEVICE);
            hashMap.put("deviceModel", Build.MODEL);
            hashMap.put("deviceBrand", Build.BRAND);
            hashMap.put("deviceManufacturer", Build.MANUFACTURER);
            hashMap.put("osName", "android");
            hashMap.put("osVersion", Build.VERSION.RELEASE);
            hashMap.put("osLanguage", context.getResources().getConfiguration().locale.getDisplayName());
            hashMap.put("additionalParams", parametersXml);
            String registerBaseUrl;
            // The host and key are copied under the lock, so a concurrent setter cannot change
            // them between the null checks and building the URL.
            synchronized (this) {
                registerBaseUrl = this.baseUrl;
            }
            String mobileAppUuid;
            synchronized (this) {
                mobileAppUuid = this.appUuid;
            }
            try {
                if (registerBaseUrl == null) {
                    throw new NeolaneException(20);
                }
                if (mobileAppUuid == null) {
                    throw new NeolaneException(23);
                }
                URL url = new URL(registerBaseUrl + "nms/mobile/1/registerAndroid.jssp");
                StringBuilder body = new StringBuilder("");
                // The body is form-encoded: values are URL-encoded as UTF-8, while the fixed key
                // names are written as they are.
                for (String name : (Set<String>) hashMap.keySet()) {
                    if (body.length() > 0) {
                        body.append("&");
                    }
                    body.append(name + "=");
                    body.append(URLEncoder.encode((String) hashMap.get(name), "UTF-8"));
                }
                HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                String readLine;
                try {
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Accept-Language", "UTF-8");
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setDoOutput(true);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
                    outputStreamWriter.write(body.toString());
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                    // Any status other than 200 throws a NeolaneException without a code. The
                    // connection is disconnected in finally on every path.
                    if (httpURLConnection.getResponseCode() != 200) {
                        httpURLConnection.getResponseMessage();
                        throw new NeolaneException();
                    }
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    readLine = bufferedReader.readLine();
                    bufferedReader.close();
                } finally {
                    httpURLConnection.disconnect();
                }
                if (readLine == null) {
                    throw new NeolaneException(8);
                }
                // Only the first line of the reply is read. "Error=12", for example, becomes
                // NeolaneException(12), and any line other than "Success", ignoring case, becomes
                // code 6.
                if (readLine.startsWith("Error=")) {
                    throw new NeolaneException(Integer.valueOf(readLine.substring(6)).intValue());
                }
                if (!readLine.equalsIgnoreCase("Success")) {
                    throw new NeolaneException(6);
                }
            } catch (MalformedURLException e) {
                throw new NeolaneException(24);
            }
            // The fingerprint is stored only after a successful reply, so a failed attempt is
            // retried on the next call.
            SharedPreferences savedPreferences = context.getSharedPreferences(this.appUuid, 0);
            SharedPreferences.Editor edit = savedPreferences.edit();
            try {
                StringBuilder newShaInput = new StringBuilder();
                newShaInput.append(registrationToken);
                newShaInput.append(userKey);
                newShaInput.append(hashCode);
                newShaInput.append(deviceId(context));
                String newSha = sha256Hex(newShaInput.toString());
                if (newSha != null) {
                    edit.putString("Neolane_Android_SDK_shaId", newSha);
                }
                // Older per-field keys are removed once the single fingerprint key replaces them.
                if (savedPreferences.getString("Neolane_Android_SDK_registrationToken", null) != null) {
                    edit.remove("Neolane_Android_SDK_registrationToken");
                }
                if (savedPreferences.getString("Neolane_Android_SDK_userKey", null) != null) {
                    edit.remove("Neolane_Android_SDK_userKey");
                }
                if (savedPreferences.getInt("Neolane_Android_SDK_additionalParameters", 0) != 0) {
                    edit.remove("Neolane_Android_SDK_additionalParameters");
                }
            } catch (NoSuchAlgorithmException e) {
                throw new NeolaneException(3);
            } catch (UnsupportedEncodingException e) {
                throw new NeolaneException(3);
            }
            // commit writes synchronously, which is acceptable because register runs on a
            // background thread.
            edit.commit();
        }
    }

    /**
     * Throws code 21 when no tracking host is set. Code 24 means the built URL was malformed.
     */
    public final void trackEvent(Integer deliveryId, Integer action, String details) throws NeolaneException, IOException {
        if (this.trackingUrl != null) {
            StringBuilder builder = new StringBuilder();
            String trackingBaseUrl;
            synchronized (this) {
                trackingBaseUrl = this.trackingUrl;
            }
            // With delivery id 255, details "abc" and action 1, the URL is the tracking host
            // followed by "r/?id=hff,abc,1". The details are appended without URL encoding.
            StringBuilder append = builder.append(trackingBaseUrl).append("r/?id=h").append(Integer.toHexString(deliveryId.intValue())).append(",");
            append.append(details).append(",");
            append.append(String.valueOf(action));
            String requestUrl = append.toString();
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(requestUrl).openConnection());
                try {
                    httpURLConnection.setRequestMethod("GET");
                    // Reading the response code makes the GET actually happen. The status is not
                    // checked, so any HTTP reply counts as success.
                    httpURLConnection.getResponseCode();
                } finally {
                    httpURLConnection.disconnect();
                }
            } catch (MalformedURLException e) {
                throw new NeolaneException(24);
            }
        } else {
            throw new NeolaneException(21);
        }
    }
}
