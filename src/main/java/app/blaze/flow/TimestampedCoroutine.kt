/*
 * Runs a channel-receiver suspend function with the change's time wrapped as a Timestamp.
 */
package app.blaze.flow

import input.ServerSideEventObject
import timing.Timestamp

internal suspend fun timestamped(
    timestampedFn: suspend EventChannel.(Timestamp) -> Unit,
    eventChannel: EventChannel,
    change: ServerSideEventObject
) {
    eventChannel.timestampedFn(Timestamp(change.time))
}
