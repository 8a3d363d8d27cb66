/*
 * Single-method interface that supplies a MoEngageInAppListener and, as a fun interface, can be
 * written as a lambda.
 */
package com.lorririo.moengage

/**
 * Creates [MoEngageInAppListener] instances.
 */
fun interface InAppListenerFactory {
    fun createInAppListener(): MoEngageInAppListener
}
