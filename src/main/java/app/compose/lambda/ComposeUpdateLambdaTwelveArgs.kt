/*
 * Captures twelve values and two flag words. Invoking it with a composer replays the values into
 * owner, then the composer, then both words after updateChangedFlags.
 */
package app.compose.lambda

import app.compose.Composer
import app.compose.ComposeUtils

internal class ComposeUpdateLambdaTwelveArgs(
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
    private val a13: Int,
    private val a14: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Bit 0 is ORed only into the word from a13; the word from a14 carries just what
        // updateChangedFlags returns.
        owner.invoke(
            a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, composer,
            ComposeUtils.updateChangedFlags(a13) or 1,
            ComposeUtils.updateChangedFlags(a14)
        )
    }
}
