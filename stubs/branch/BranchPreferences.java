// Stands in for Branch's preference helper: the SDK's stored settings by key (none are stored
// here), and the API base URL an app may set in place of Branch's own.
package branch;

public class BranchPreferences {
    /** The API base URL set by the app, or null for Branch's own. */
    public static String apiBaseUrl;

    /** The stored value, or "" when none is stored. */
    public String getString(String key) {
        return "";
    }
}
