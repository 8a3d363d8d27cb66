package app.compose.lambda

import app.compose.Composer
import app.compose.ComposeUtils

/**
 * Replays the ten captured arguments into owner together with the composer. changed is the
 * stored flag word and defaults the stored default-argument word.
 */
internal class ComposeUpdateLambdaTenArgs(
    private val owner: ComposeHost,
    private val a1: Any?,
    private val a2: Any?,
    private val a3: Any?,
    private val a4: Any?,
    private val a5: Any?,
    private val a6: Any?,
    private val a7: Any?,
    private val a8: Any?,
    private val a9: Any?,
    private val a10: Any?,
    private val changed: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Bit 0 is set after updateChangedFlags; defaults is passed as stored.
        owner.invoke(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, composer, ComposeUtils.updateChangedFlags(changed) or 1, defaults)
    }
}
