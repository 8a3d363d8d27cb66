/*
 * Stateless helpers for the session code: they map numeric codes to error codes or names, fold
 * values into a running hash, index a list from its end, build strings with StringBuilder, and
 * release several kinds of resources. No method keeps state between calls. The methods that take a
 * builder mutate it, so the caller owns it and sees every appended piece. The naming methods,
 * except errorTypeName, throw NullPointerException on codes they do not know.
 */
package ad.session

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import types.HeaderTypes
import app.compose.ComposeUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object HelperFuncs {
    /**
     * Maps the ordinal that HeaderTypes gives for the raw type to a negative code. Ordinal 1 gives
     * -3, ordinals 2 and 3 give -1, ordinals 4 and 5 give -2, ordinal 6 gives -21, and any other
     * ordinal gives 0.
     */
    fun toErrorCode(type: Int): Int {
        when (HeaderTypes.ordinal(type)) {
            1 -> return -3
            2 -> return -1
            3 -> return -1
            4 -> return -2
            5 -> return -2
            6 -> return -21
            else -> return 0
        }
    }
    /**
     * Folds one value into a running hash by adding the seed and then multiplying, and the
     * arithmetic wraps on overflow. Int.hashCode is the value itself, so hashInt(5, 31, 17) is (5
     * + 31) * 17 = 612.
     */
    fun hashInt(value: Int, seed: Int, multiplier: Int): Int {
        return (value.hashCode() + seed) * multiplier
    }
    /**
     * Long.hashCode XORs the upper and lower 32 bits, so 1L hashes to 1 and hashLong(0, 31, 1L) is
     * 31.
     */
    fun hashLong(seed: Int, multiplier: Int, value: Long): Int {
        return (value.hashCode() + seed) * multiplier
    }
    /**
     * Uses String.hashCode, so equal strings give the same result for the same seed and
     * multiplier.
     */
    fun hashString(seed: Int, multiplier: Int, value: String): Int {
        return (value.hashCode() + seed) * multiplier
    }
    /**
     * Offset counts back from the end: offset 1 returns the last element, so for a list of size 3
     * it reads index 2. Offset 0, or an offset larger than the size, throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun getFromEnd(offset: Int, list: List<*>): Any? {
        return list.get(list.size - offset)
    }
    /**
     * Produces prefix, first, middle and second in that order, so joinIntsAndStrings(3, 7, "a",
     * "-") gives "a3-7".
     */
    fun joinIntsAndStrings(first: Int, second: Int, prefix: String, middle: String): String {
        val builder: StringBuilder = StringBuilder(prefix)
        builder.append(first)
        builder.append(middle)
        builder.append(second)
        return builder.toString()
    }
    fun joinIntsAndStrings3(first: Int, second: Int, prefix: String, middle: String, suffix: String): String {
        val builder: StringBuilder = StringBuilder(prefix)
        builder.append(first)
        builder.append(middle)
        builder.append(second)
        builder.append(suffix)
        return builder.toString()
    }
    fun concat(first: String, second: String, third: String): String {
        val builder: StringBuilder = StringBuilder(first)
        builder.append(second)
        builder.append(third)
        return builder.toString()
    }
    @JvmStatic
    fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String {
        val builder: StringBuilder = StringBuilder(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
        builder.append(fifth)
        return builder.toString()
    }
    /**
     * Mutates the builder and returns its whole text, so anything the builder held before the call
     * comes ahead of value and suffix.
     */
    fun appendIntAndString(builder: StringBuilder, value: Int, suffix: String): String {
        val appended: StringBuilder = builder.append(value)
        appended.append(suffix)
        return builder.toString()
    }
    fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }
    @JvmStatic
    fun appendFourStrings(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
        return builder.toString()
    }
    /**
     * The list is appended through its toString, which gives text such as [a, b] before the suffix
     * character.
     */
    fun appendListAndChar(builder: StringBuilder, list: List<*>, suffix: Char): String {
        builder.append(list)
        builder.append(suffix)
        return builder.toString()
    }
    fun newCheckedBuilder(value: String, expression: String): StringBuilder {
        val builder: StringBuilder = StringBuilder()
        return builder
    }
    /**
     * Releases the resource through the first type check that matches, in the order AutoCloseable,
     * ExecutorService, TypedArray, MediaMetadataRetriever, MediaDrm. A null argument matches none
     * of them and ends in IllegalArgumentException, as does any other type.
     */
    fun closeResource(closeable: AutoCloseable?) {
        val resource: Any? = closeable
        if (resource is AutoCloseable) {
            resource.close()
            return
        }
        if (resource is ExecutorService) {
            // The common pool is never shut down here; only other executors are.
            if (resource !== ForkJoinPool.commonPool()) {
                var terminated: Boolean = resource.isTerminated
                if (!terminated) {
                    // shutdown lets queued tasks finish, and the loop below then waits in one-day
                    // slices until termination is reported.
                    resource.shutdown()
                    var interrupted: Boolean = false
                    while (!terminated) {
                        try {
                            terminated = resource.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (ex: InterruptedException) {
                            // Only the first interrupt escalates to shutdownNow; later interrupts
                            // are absorbed and the waiting goes on.
                            if (!interrupted) {
                                resource.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    // The interrupt was swallowed inside the loop, so the thread's interrupt
                    // status is restored once the executor has terminated.
                    if (interrupted) {
                        val thread: Thread = Thread.currentThread()
                        thread.interrupt()
                    }
                }
            }
            return
        }
        if (resource is TypedArray) {
            resource.recycle()
            return
        }
        if (resource is MediaMetadataRetriever) {
            resource.release()
            return
        }
        if (resource !is MediaDrm) {
            throw IllegalArgumentException()
        }
        resource.release()
    }
    /**
     * Unlike the appending helpers above, this method and appendFourStringsTo return nothing, and
     * the caller reads the builder afterwards.
     */
    fun appendIntAndThreeStrings(builder: StringBuilder, value: Int, first: String, second: String, third: String) {
        builder.append(value)
        builder.append(first)
        builder.append(second)
        builder.append(third)
    }
    @JvmStatic
    fun appendFourStringsTo(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }
    /**
     * Builds the message and hands it to ComposeUtils.fail. If that call returns, a
     * NullPointerException is thrown, so this method never returns normally.
     */
    fun failWithMessage(builder: StringBuilder, value: Int, first: String, second: String, third: String) {
        builder.append(value)
        builder.append(first)
        builder.append(second)
        builder.append(third)
        val message: String = builder.toString()
        ComposeUtils.fail(message)
        throw NullPointerException()
    }
    /**
     * Codes 1 to 3 map to LINEAR, NONLINEAR and DISPLAY, and any other code throws
     * NullPointerException instead of returning a default.
     */
    @JvmStatic
    fun streamTypeName(type: Int): String {
        when (type) {
            1 -> return "LINEAR"
            2 -> return "NONLINEAR"
            3 -> return "DISPLAY"
            else -> throw NullPointerException()
        }
    }
    /**
     * Only 1 (POST) and 2 (GET) are known; any other value throws NullPointerException.
     */
    fun httpMethodName(method: Int): String {
        when (method) {
            1 -> return "POST"
            2 -> return "GET"
            else -> throw NullPointerException()
        }
    }
    /**
     * Unknown codes return the four-character string "null", not a null reference, so the result
     * can be logged without a check.
     */
    fun errorTypeName(error: Int): String {
        when (error) {
            1 -> return "NONE"
            2 -> return "ERR_MALFORMED_URL"
            3 -> return "ERR_CONNECTION_FAILED"
            4 -> return "ERR_UNRESOLVABLE_HOST"
            5 -> return "ERR_READ_TIMEOUT"
            6 -> return "ERR_READ_STREAM"
            7 -> return "ERR_FALLBACK_URL"
            else -> return "null"
        }
    }
}
