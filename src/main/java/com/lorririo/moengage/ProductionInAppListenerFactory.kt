package com.lorririo.moengage

/**
 * Production implementation of InAppListenerFactory that creates
 * actual MoEngageInAppListener instances.
 */
class ProductionInAppListenerFactory : InAppListenerFactory {
    /**
     * Returns a new listener on every call. MoEngageManager asks for one each time it registers
     * in-app listeners.
     */
    override fun createInAppListener(): MoEngageInAppListener {
        return MoEngageInAppListener()
    }
}
