package app.gson

import com.google.gson.Gson

/** The shared Gson instance. */
object Globals {
    @JvmField
    val gson = Gson()
}
