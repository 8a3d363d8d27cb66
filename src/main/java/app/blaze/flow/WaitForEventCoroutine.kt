/*
 * Suspends until the event channel's await returns.
 */
package app.blaze.flow

internal suspend fun waitForEvent(eventChannel: EventChannel) {
    eventChannel.await()
}
