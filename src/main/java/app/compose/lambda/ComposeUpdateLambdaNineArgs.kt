/*
 * Captures nine values and a flag word; each invoke replays them in order into owner, followed by
 * the composer it receives.
 */
package app.compose.lambda

import app.compose.Composer
import app.compose.ComposeUtils

internal class ComposeUpdateLambdaNineArgs(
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
    private val a10: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // a10 goes through updateChangedFlags, and then bit 0 is set on the result.
        owner.invoke(a1, a2, a3, a4, a5, a6, a7, a8, a9, composer, ComposeUtils.updateChangedFlags(a10) or 1)
    }
}
