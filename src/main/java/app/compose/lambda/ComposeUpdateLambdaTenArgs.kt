package app.compose.lambda

import app.compose.Composer

/**
 * Replays the ten captured arguments into owner together with the composer.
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
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // changed supplies both flag words: the first with bit 0 set, the second as stored.
        owner.invoke(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, composer, changed or 1, changed)
    }
}
