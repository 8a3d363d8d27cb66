/*
 * Runs one of two background jobs, chosen by the mode given at construction. Mode 0 detects a
 * first install: doInBackground checks and sets a marker in the default shared preferences and
 * keeps both the preferences and the result in the TypedHolder payload. onPostExecute then posts
 * an application-install event and deletes the saved install time. Any other mode sends the
 * request body to the Branch "v1/url" endpoint and returns its response.
 */
package app.pool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.webkit.URLUtil;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import branch.BranchPreferences;
import event.SelfDescribingEvent;
import event.SnowplowEvent;
import payload.SchemaPayload;
import tracker.EventTracker;
import util.StringHelper;

public final class InstallTrackingTask extends AsyncTask {
    public final int mode;
    public final Object payload;

    public InstallTrackingTask(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
                Context context = ((Context[]) params)[0];
                TypedHolder typedHolder = (TypedHolder) this.payload;
                // The preferences are kept in the holder so that onPostExecute reads and edits the
                // same instance.
                typedHolder.secondary = PreferenceManager.getDefaultSharedPreferences(context);
                // A missing marker means no earlier run set it. The marker and the install time
                // are written now, so every later run returns FALSE.
                if (((SharedPreferences) typedHolder.secondary).getString("installed_before", null) == null) {
                    SharedPreferences.Editor editor = ((SharedPreferences) typedHolder.secondary).edit();
                    editor.putString("installed_before", "YES");
                    editor.putLong("install_timestamp", Calendar.getInstance().getTimeInMillis());
                    editor.apply();
                    typedHolder.primary = Boolean.TRUE;
                } else {
                    typedHolder.primary = Boolean.FALSE;
                }
                return (Boolean) typedHolder.primary;
            default:
                io.branch.referral.h branch = (io.branch.referral.h) this.payload;
                JSONObject body = ((io.branch.referral.u_2[]) params)[0].c;
                BranchPreferences prefs = branch.b;
                // The configured base URL is used only when it is HTTPS; otherwise the default API
                // host is used.
                String baseUrl = URLUtil.isHttpsUrl(BranchPreferences.apiBaseUrl) ? BranchPreferences.apiBaseUrl : "https://api2.branch.io/";
                return branch.a_5.sendRequest(StringHelper.concat(new StringBuilder(), baseUrl, "v1/url"), "v1/url", prefs.getString("bnc_branch_key"), body);
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Object result) {
        Boolean bool;
        switch (this.mode) {
            case 0:
                bool = (Boolean) result;
                TypedHolder typedHolder = (TypedHolder) this.payload;
                long installTimestamp = ((SharedPreferences) typedHolder.secondary).getLong("install_timestamp", 0L);
                // Posts on the first run, and also on later runs if an earlier run saved an
                // install time that was never removed.
                if (bool.booleanValue() || installTimestamp > 0) {
                    SnowplowEvent selfDescribingEvent = new SelfDescribingEvent(new SchemaPayload("iglu:com.snowplowanalytics.mobile/application_install/jsonschema/1-0-0"));
                    if (installTimestamp > 0) {
                        // Back-dates the event to the moment the install was first detected.
                        selfDescribingEvent.timestamp = installTimestamp;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("event", selfDescribingEvent);
                    EventTracker.post("SnowplowInstallTracking", hashMap);
                    SharedPreferences.Editor edit = ((SharedPreferences) typedHolder.secondary).edit();
                    edit.remove("install_timestamp");
                    // commit removes the timestamp synchronously, so a later run does not post the
                    // event again.
                    edit.commit();
                    return;
                }
                return;
            default:
                super.onPostExecute(result);
                return;
        }
    }
}
