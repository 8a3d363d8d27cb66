/*
 * Captures four values and a flag word, then replays them into owner with the composer when
 * invoked.
 */
package app.compose.lambda

import app.compose.Composer
import app.compose.ComposeUtils

internal class ComposeUpdateLambdaFourArgs(
    private val owner: ComposeHost,
    private val a1: Any?,
    private val a2: Any?,
    private val a3: Any?,
    private val a4: Any?,
    private val a5: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Bit 0 is always set on the word that updateChangedFlags(a5) returns.
        owner.invoke(a1, a2, a3, a4, composer, ComposeUtils.updateChangedFlags(a5) or 1)
    }
}
