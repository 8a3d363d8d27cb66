package viewbounds

import org.json.JSONObject

/** A view's on-screen rectangle as JSON: x, y, width and height. */
object BoundsJson {
    @JvmStatic
    fun toJson(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}
