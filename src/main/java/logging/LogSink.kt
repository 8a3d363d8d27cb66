package logging

import android.util.Log

/** Writes lines to the platform log under one tag: level 0 as errors, any other level as warnings. */
class LogSink(private val tag: String, private val level: Int) {
    fun log(line: String) {
        if (level == 0) Log.e(tag, line) else Log.w(tag, line)
    }
}
