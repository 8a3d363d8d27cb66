/*
 * Captures eighteen values and two flag words so that a later call with a composer can replay the
 * same values into owner. The values keep their capture order, the composer follows them, and both
 * flag words pass through updateChangedFlags.
 */
package app.compose.lambda

import app.compose.Composer
import app.compose.ComposeUtils

internal class ComposeUpdateLambdaEighteenArgs(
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
    private val a11: Any?,
    private val a12: Any?,
    private val a13: Any?,
    private val a14: Any?,
    private val a15: Any?,
    private val a16: Any?,
    private val a17: Any?,
    private val a18: Any?,
    private val a19: Int,
    private val a20: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Bit 0 is set only on the word from a19; the word from a20 is passed as
        // updateChangedFlags returns it.
        owner.invoke(
            a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17, a18, composer,
            ComposeUtils.updateChangedFlags(a19) or 1,
            ComposeUtils.updateChangedFlags(a20)
        )
    }
}
