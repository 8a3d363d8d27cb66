package app.blaze.flow

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PanelLambda(
    val owner: PanelHost,
    val index: Int
) : Lambda<Any?>(0), Function0<Any?> {

    // Index 0 posts a cancel event to the owner's channel; any other index reports whether to wait.
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                // Safe call: without a channel nothing is sent, yet Unit is still returned.
                owner.channel?.d(PanelConfig)
                Unit
            }
            else -> {
                // True means wait, so the start check is inverted.
                !owner.startsImmediately()
            }
        }
    }
}
