/*
 * Persists collector cookies across process restarts: the constructor loads every stored entry
 * into the map, saveFromResponse writes each cookie to map and preferences under the same key, and
 * loadForRequest returns matching cookies while purging expired ones from both. Both callbacks are
 * synchronized on the jar, guarding the HashMap.
 */
package cookies;

import android.content.Context;
import android.content.SharedPreferences;

import app.tracker.CookieWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collector cookies kept in memory and in shared preferences, keyed by CookieWrapper.cookieKey(),
 * so they outlive the process. Expired cookies are dropped when read.
 */
public class StoredCookieJar implements CookieJar {
  static final String PREFS = "tracker_cookies";
  private final SharedPreferences prefs;
  private final HashMap<String, CookieWrapper> cookies = new HashMap<>();

  public StoredCookieJar(Context context) {
    this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      try {
        // A stored value that fails to parse is deleted so it is not retried at the next start.
        cookies.put(entry.getKey(), new CookieWrapper((String) entry.getValue()));
      } catch (JSONException e) {
        prefs.edit().remove(entry.getKey()).apply();
      }
    }
  }

  @Override
  public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
    SharedPreferences.Editor editor = prefs.edit();
    for (Cookie cookie : list) {
      // Keying by cookieKey lets a later cookie with the same key replace the earlier one in
      // memory and preferences.
      CookieWrapper wrapper = new CookieWrapper(cookie);
      String key = wrapper.cookieKey();
      cookies.put(key, wrapper);
      JSONObject json = new JSONObject();
      try {
        json.put("name", cookie.name()).put("value", cookie.value()).put("expiresAt", cookie.expiresAt())
            .put("domain", cookie.domain()).put("path", cookie.path());
      } catch (JSONException e) {
        // The cookie stays in memory for this process but is not persisted.
        continue;
      }
      editor.putString(key, json.toString());
    }
    // One apply per batch writes all changes asynchronously.
    editor.apply();
  }

  @Override
  public synchronized List<Cookie> loadForRequest(HttpUrl url) {
    ArrayList<Cookie> result = new ArrayList<>();
    SharedPreferences.Editor editor = prefs.edit();
    long now = System.currentTimeMillis();
    for (Iterator<Map.Entry<String, CookieWrapper>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<String, CookieWrapper> entry = it.next();
      Cookie cookie = entry.getValue().cookie;
      // expiresAt is compared with the wall clock in milliseconds; an expired cookie is removed
      // from both stores even if it would match.
      if (cookie.expiresAt() < now) {
        it.remove();
        editor.remove(entry.getKey());
      } else if (cookie.matches(url)) {
        result.add(cookie);
      }
    }
    editor.apply();
    return result;
  }
}
