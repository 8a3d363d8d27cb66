// Stand-in for MoEngage SDK's utility functions: the clock, the day and time of day, the application context.
package com.moengage.core.internal.utils

import android.content.Context
import java.util.Calendar

fun currentMillis(): Long = System.currentTimeMillis()

fun getDayOfTheWeek(): String = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
    Calendar.MONDAY -> "MONDAY"
    Calendar.TUESDAY -> "TUESDAY"
    Calendar.WEDNESDAY -> "WEDNESDAY"
    Calendar.THURSDAY -> "THURSDAY"
    Calendar.FRIDAY -> "FRIDAY"
    Calendar.SATURDAY -> "SATURDAY"
    else -> "SUNDAY"
}

fun getTimeOfTheDay(): String = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
    in 5..11 -> "MORNING"
    in 12..16 -> "AFTERNOON"
    in 17..20 -> "EVENING"
    else -> "NIGHT"
}

object CoreUtils {
    fun getApplicationContext(context: Context): Context = context.applicationContext
}
