package app.json

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    /** [value] as JSON text. */
    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
