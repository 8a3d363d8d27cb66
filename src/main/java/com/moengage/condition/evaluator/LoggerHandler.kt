package com.moengage.condition.evaluator

import android.util.Log

/**
 * Debug log of the condition evaluator; the message is built only when the log tag is enabled.
 */
internal object LoggerHandler {

    fun log(message: () -> String) {
        if (Log.isLoggable("ConditionEvaluator", Log.DEBUG)) Log.d("ConditionEvaluator", message())
    }
}
