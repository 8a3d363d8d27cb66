// Stand-in for AndroidX MediaRouter's MediaRouteButton: the button that opens the cast device
// chooser. A plain view here.
package androidx.mediarouter.app

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class MediaRouteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
