package com.lorririo.moengage

import com.moengage.pushbase.push.PushMessageListener

/**
 * Factory for creating push message listeners.
 * Allows for dependency injection and better testability.
 */
interface PushMessageListenerFactory {
    /**
     * The manager is supplied so that implementations can construct its inner
     * CustomPushMessageListener.
     */
    fun createPushMessageListener(manager: MoEngageManager): PushMessageListener
}
