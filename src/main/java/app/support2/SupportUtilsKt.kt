/*
 * Top-level helpers that map small integer indexes to numbers or state labels, fold floats and
 * booleans into running hash codes, append values to a caller's StringBuilder, format arguments,
 * build Kotlin property references through Reflection, and forward values to a Sink or to Log. The
 * functions share no state and need no call order, but the StringBuilder helpers change the
 * builder passed in.
 */
@file:JvmName("SupportUtilsKt")

package app.support2

import android.util.Log
import format.ValueFormatter
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import model.Item
import output.Sink
import text.StringUtils

/**
 * Maps indexes 0 through 8 to 1 through 9, so index 4 gives 5; any other index, including
 * negatives, throws IllegalArgumentException.
 */
fun indexToValue(index: Int): Int {
    return when (index) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        5 -> 6
        6 -> 7
        7 -> 8
        8 -> 9
        else -> throw IllegalArgumentException(StringUtils.concat(index, "Unknown enum value: "))
    }
}

/**
 * One hash-combining step, (acc + hash) * multiplier.
 */
fun combineFloatHash(value: Float, acc: Int, multiplier: Int): Int {
    return (acc + value.hashCode()) * multiplier
}

/**
 * Boolean true hashes to 1231, so acc 0 with multiplier 31 gives (0 + 1231) * 31 = 38161.
 */
fun combineBooleanHash(acc: Int, multiplier: Int, value: Boolean): Int {
    return (acc + value.hashCode()) * multiplier
}

/**
 * The returned string holds everything already in sb, not only the appended value.
 */
fun appendFloat(sb: StringBuilder, value: Float, separator: Char): String {
    sb.append(value).append(separator)
    return sb.toString()
}

fun appendLong(sb: StringBuilder, value: Long, separator: Char): String {
    sb.append(value).append(separator)
    return sb.toString()
}

fun appendStrings(sb: StringBuilder, a: String, b: String, c: String): String {
    sb.append(a).append(b).append(c)
    return sb.toString()
}

fun appendMap(sb: StringBuilder, value: Map<*, *>, separator: Char): String {
    sb.append(value).append(separator)
    return sb.toString()
}

fun appendBoolean(sb: StringBuilder, value: Boolean, separator: Char): String {
    sb.append(value).append(separator)
    return sb.toString()
}

fun formatArgs(args: Array<out Any?>, count: Int, pattern: String, expression: String): String {
    // copyOf(count) keeps the first count arguments and pads with nulls when count exceeds the
    // array size.
    val result = java.lang.String.format(pattern, *args.copyOf(count))
    return result
}

fun buildIndexedString(index: Int, value: Int, prefix: String, mid: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(index).append(mid).append(value).append(suffix)
}

fun buildLongString(p: String, v: Long, h: String): StringBuilder {
    return StringBuilder(p).append(v).append(h)
}

fun mapOfPair(k: String, v: String, h: String): Map<String, String> {
    return mapOf(k to v)
}

fun mutableProperty(owner: Class<*>, name: String, signature: String, syntheticFlag: Int): KMutableProperty1<*, *> {
    return Reflection.mutableProperty1(
        MutablePropertyReference1Impl(owner, name, signature, syntheticFlag)
    )
}

fun property(owner: Class<*>, name: String, signature: String, syntheticFlag: Int): KProperty1<*, *> {
    return Reflection.property1(
        PropertyReference1Impl(owner, name, signature, syntheticFlag)
    )
}

/**
 * sendInt(v1) always reaches the sink before send(v2, i).
 */
fun sendPair(v1: Int, opts: Sink, v2: Int, i: Item) {
    opts.sendInt(v1)
    opts.send(v2, i)
}

fun logInt(v: Int, msg: String, key: String) {
    // The log text is msg immediately followed by v, logged at debug level under tag key.
    val sb = StringBuilder(msg).append(v).toString()
    Log.d(key, sb)
}

fun appendFormattedLong(value: Long, separator: String, sb: StringBuilder) {
    val formatted = ValueFormatter.describe(value)
    sb.append(formatted as Any?).append(separator)
}

/**
 * Values 1 through 5 map to labels; any other value returns the four-letter string "null", not a
 * null reference.
 */
fun stateName(i: Int): String {
    return when (i) {
        1 -> "Measuring"
        2 -> "LookaheadMeasuring"
        3 -> "LayingOut"
        4 -> "LookaheadLayingOut"
        5 -> "Idle"
        else -> "null"
    }
}
