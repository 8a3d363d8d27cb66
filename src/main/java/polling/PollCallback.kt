package polling

import payloads.PayloadParser
import org.json.JSONException
import org.json.JSONObject

/** Receives a poll's answer; a JSON body is handed to the payload parser. */
class PollCallback(@JvmField val poll: Runnable, @JvmField val kind: Int) {
    fun onResponse(code: Int, body: String?) {
        if (code !in 200..299 || body.isNullOrEmpty()) return
        val json = try {
            JSONObject(body)
        } catch (e: JSONException) {
            return
        }
        PayloadParser.process(PayloadParser.parse(json, ""))
    }

    fun onFailure(error: Exception) {
        log.Logs.error("Poller", "Poll request failed", error)
    }
}
