package com.moengage.rtt.internal

import com.moengage.core.internal.logger.Logger

/**
 * Rules deciding whether an event may lead to a trigger notification.
 */
class Evaluator(private val logger: Logger) {

    private val tag = "RTT_3.5.0_Evaluator"

    /**
     * False while the global delay since the last shown trigger notification has not passed.
     */
    fun shouldShowTrigger(lastShowTime: Long, globalDelay: Long, currentTime: Long): Boolean {
        val canShow = lastShowTime + globalDelay < currentTime
        if (!canShow) logger.log { "$tag shouldShowTrigger() : global delay not yet over" }
        return canShow
    }

    fun isRttEvent(triggerEvents: Set<String>, eventName: String): Boolean = eventName in triggerEvents
}
