/*
 * Wraps an OkHttp cookie so it can be rebuilt from a JSON string and compared by identity rather
 * than by value. Two wrappers are equal when their cookies share name, domain and path, and
 * hashCode uses the same three fields, so a new value for the same cookie matches the old one in
 * hashed collections.
 */
package app.tracker;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public final class CookieWrapper {
  public final Cookie cookie;

  public CookieWrapper(Cookie cookie) {
    this.cookie = cookie;
  }

  /**
   * Reads name, value, expiresAt, domain and path, and throws JSONException if any key is missing;
   * the secure flag is never set, so a rebuilt cookie is not secure.
   */
  public CookieWrapper(String serialized) throws JSONException {
    JSONObject json = new JSONObject(serialized);
    this.cookie = (new Cookie.Builder()).name(json.getString("name")).value(json.getString("value")).expiresAt(json.getLong("expiresAt")).domain(json.getString("domain")).path(json.getString("path")).build();
  }

  public final String cookieKey() {
    return (new StringBuilder()).append(this.cookie.secure()?"https":"http").append("://").append(this.cookie.domain()).append(this.cookie.path()).append("|").append(this.cookie.name()).toString();
  }

  @Override
  public final boolean equals(Object obj) {
    boolean ret = true;
    if(!(obj instanceof CookieWrapper)) {
      ret = false;
    } else {
      CookieWrapper other = (CookieWrapper)obj;
      Cookie otherCookie = other.cookie;
      Cookie objCookie = other.cookie;
      if(!otherCookie.name().equals(this.cookie.name()) || !objCookie.domain().equals(this.cookie.domain()) || !objCookie.path().equals(this.cookie.path())) {
        ret = false;
      }
    }

    return ret;
  }

  @Override
  public final int hashCode() {
    int hash = (this.cookie.name().hashCode() + 527) * 31;
    hash = (this.cookie.domain().hashCode() + hash) * 31;
    return this.cookie.path().hashCode() + hash;
  }
}
