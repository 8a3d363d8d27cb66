package recyclerutils

import android.view.View

/** Suspends until this view's next layout pass. */
suspend fun View.awaitLayout() = utils.awaitLayout(this)
