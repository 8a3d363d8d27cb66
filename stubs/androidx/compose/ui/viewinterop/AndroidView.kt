// Stands in for Compose UI's AndroidView (an AAR): builds the view with factory, applies update and
// places it in the running composition's host view.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext

fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = {}) {
    val view = factory(LocalContext.current)
    update(view)
    ComposeView.host(view)
}
