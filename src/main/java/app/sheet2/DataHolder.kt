package app.sheet2

import app.lists.ListState

/**
 * How far the list is scrolled, from 0 at the top to 1 at the end, estimated from the first
 * visible item and an even item size of contentSize / totalCount.
 */
class DataHolder(
    private val listState: ListState,
    private val contentSize: Int,
    private val viewportSize: Int,
    private val totalCount: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val scrollable = contentSize - viewportSize
        if (scrollable <= 0 || totalCount <= 0) return 0f
        val itemSize = contentSize / totalCount.toFloat()
        val scrolled = listState.firstVisibleItemIndex * itemSize + listState.firstVisibleItemScrollOffset
        return (scrolled / scrollable).coerceIn(0f, 1f)
    }
}
