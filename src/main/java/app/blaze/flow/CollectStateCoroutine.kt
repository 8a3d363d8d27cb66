package app.blaze.flow

import kotlin.jvm.internal.Ref

// Hands each value event to the callback until a stop or cancel event arrives.
internal suspend fun collectState(
    eventRef: Ref.ObjectRef<Any?>,
    owner: PanelHost,
    onValue: (PanelValue) -> Unit
) {
    // Begins with the element already in eventRef, so the first event is handled before any read.
    while (true) {
        val element = eventRef.element
        if (element is ViewUtils || element is PanelConfig) {
            return
        }
        (element as? PanelValue)?.let(onValue)
        eventRef.element = owner.channel?.k()
    }
}
