package app.blaze.style

import android.view.Gravity

/**
 * Maps a style name from React Native to the native value: an enum constant whose name matches
 * ignoring case and separators ("topLeft" finds TOP_LEFT), or for Int a text alignment
 * ("left"/"start", "center", "right"/"end") as a horizontal gravity. Unknown names give null.
 */
inline fun <reified T> String.mapToBlazeEnumClass(): T? = mapToBlazeEnumClass(this, T::class.java)

@Suppress("UNCHECKED_CAST")
fun <T> mapToBlazeEnumClass(name: String, type: Class<T>): T? {
    val key = name.filter { it.isLetterOrDigit() }.lowercase()
    if (type == Int::class.java || type == Int::class.javaObjectType) {
        return when (key) {
            "left", "start" -> Gravity.START
            "center" -> Gravity.CENTER_HORIZONTAL
            "right", "end" -> Gravity.END
            else -> null
        } as T?
    }
    return type.enumConstants?.firstOrNull {
        (it as Enum<*>).name.filter { c -> c.isLetterOrDigit() }.lowercase() == key
    }
}
