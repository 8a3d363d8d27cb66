// Stands in for Compose foundation's tap-gesture callbacks (renamed): the press callback type and a clickable's
// current click handler.
package page

import app.blaze.flow.EventChannel
import timing.Timestamp

typealias PageSource = suspend EventChannel.(Timestamp) -> Unit

class PageCallbacks(val enabled: Boolean, val onComplete: () -> Unit)
