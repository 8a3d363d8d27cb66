package utils

import android.net.Uri

/**
 * Sets a query parameter, replacing any value the key already has: encoded through the builder, or
 * written as given into the encoded query when [encode] is false.
 */
fun Uri.Builder.appendParam(key: String, value: String, encode: Boolean): Uri.Builder {
    val kept = build().encodedQuery?.split('&')
        ?.filter { it.isNotEmpty() && Uri.decode(it.substringBefore('=')) != key }
        .orEmpty()
    val pair = Uri.encode(key) + "=" + if (encode) Uri.encode(value) else value
    return encodedQuery((kept + pair).joinToString("&"))
}
