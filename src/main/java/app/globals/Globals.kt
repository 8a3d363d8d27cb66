package app.globals

import com.google.gson.Gson

/** Objects shared app-wide. */
object Globals {
    @JvmField
    val gson = Gson()
}
