// Stands in for Compose foundation's lazy list state and layout info (renamed).
package app.lists

class ScrollState {
    var inProgress = false

    fun isScrollInProgress(): Boolean = inProgress
}

/** One laid-out item: its index and size along the list in px. */
class MeasuredItem(val index: Int, val size: Int)

class MeasureResult(val width: Int, val height: Int)

class ListLayoutInfo(val totalCount: Int, val visibleItems: List<MeasuredItem>, val measureResult: MeasureResult)

class ListState(var layout: ListLayoutInfo) {
    val scrollState = ScrollState()
    var firstVisibleItemIndex = 0
    var firstVisibleItemScrollOffset = 0

    fun layoutInfo(): ListLayoutInfo = layout
}

/** Scope of one item of a lazy list. */
interface LazyItemScope
