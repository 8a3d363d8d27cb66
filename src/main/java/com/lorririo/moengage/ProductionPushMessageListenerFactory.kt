package com.lorririo.moengage

import com.moengage.pushbase.push.PushMessageListener

/**
 * Production implementation of PushMessageListenerFactory that creates
 * actual CustomPushMessageListener instances.
 */
class ProductionPushMessageListenerFactory : PushMessageListenerFactory {
    /**
     * Built through the given manager because CustomPushMessageListener is an inner class of
     * MoEngageManager.
     */
    override fun createPushMessageListener(manager: MoEngageManager): PushMessageListener {
        return manager.CustomPushMessageListener()
    }
}
