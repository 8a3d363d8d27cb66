/*
 * Predicate chosen by kind. With 0 it keeps wrappers that are not being removed and whose screen
 * is not INACTIVE. With any other value it keeps items missing from stack.items or present in
 * stack.removing.
 */
package screens

class ScreenStackFilter(val stack: ScreenStackView, val kind: Int) : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return when (kind) {
            0 -> { (p1 as ScreenFragmentWrapper).let { !stack.removing.contains(it) && (it as ScreenFragment).screen.getActivityState() != ScreenActivityState.INACTIVE }
            }
            else -> {
                (p1 as ScreenStackItem).let { !stack.items.contains(it) || stack.removing.contains(it) }
            }
        }
    }
}
