// Stands in for the Open Measurement SDK's JSON helper (renamed): puts a value, ignoring JSON errors.
package json

import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    @JvmStatic
    fun put(json: JSONObject, key: String, value: Any?) {
        try {
            json.put(key, value)
        } catch (e: JSONException) {
        }
    }
}
