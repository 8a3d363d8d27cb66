// Stands in for Compose foundation's lazy list (an AAR): the content runs for every item at once, and the
// list state reports no more room to scroll.
package androidx.compose.foundation.lazy

import androidx.compose.ui.Modifier

class LazyListState {
    val canScrollForward: Boolean get() = false
}

fun rememberLazyListState(): LazyListState = LazyListState()

interface LazyListScope

private object LazyListScopeInstance : LazyListScope

fun <T> LazyListScope.items(items: List<T>, itemContent: (T) -> Unit) = items.forEach(itemContent)

fun LazyColumn(modifier: Modifier = Modifier, state: LazyListState = LazyListState(), content: LazyListScope.() -> Unit) =
    LazyListScopeInstance.content()
