// Stands in for the Compose runtime's composable lambda (renamed): holds the compiled block and calls it with
// the values, the composer and the changed flags.
package app.compose.lambda

import app.compose.Composer

/**
 * Unlike Compose's composable lambda, which opens a restart group, tracks itself for recomposition
 * and adds its own changed bits before it calls the block, each invoke here hands its arguments
 * unchanged to the block through reflection.
 */
open class ComposeHost(private val block: Any) {
    /** Calls the block's invoke that takes exactly these arguments. */
    fun call(vararg args: Any?): Any? =
        block.javaClass.methods.first { it.name == "invoke" && it.parameterCount == args.size }.invoke(block, *args)

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, c: Composer, changed: Int) {
        call(p1, p2, p3, p4, c, changed)
    }

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, c: Composer, changed: Int) {
        call(p1, p2, p3, p4, p5, c, changed)
    }

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, c: Composer, changed: Int) {
        call(p1, p2, p3, p4, p5, p6, c, changed)
    }

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, c: Composer, changed: Int) {
        call(p1, p2, p3, p4, p5, p6, p7, c, changed)
    }

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, c: Composer, changed: Int) {
        call(p1, p2, p3, p4, p5, p6, p7, p8, c, changed)
    }

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?, c: Composer, changed: Int) {
        call(p1, p2, p3, p4, p5, p6, p7, p8, p9, c, changed)
    }

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?, p10: Any?, c: Composer, changed: Int, changed1: Int) {
        call(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, c, changed, changed1)
    }

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?, p10: Any?, p11: Any?, c: Composer, changed: Int, changed1: Int) {
        call(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, c, changed, changed1)
    }

    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?, p10: Any?, p11: Any?, p12: Any?, c: Composer, changed: Int, changed1: Int) {
        call(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, c, changed, changed1)
    }

    operator fun invoke(
        p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?, p10: Any?, p11: Any?,
        p12: Any?, p13: Any?, p14: Any?, p15: Any?, p16: Any?, p17: Any?, p18: Any?, c: Composer, changed: Int, changed1: Int
    ) {
        call(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, c, changed, changed1)
    }
}
