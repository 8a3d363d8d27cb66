/*
 * Open base that lets spacing decorations share a widget-layout constructor.
 */
package app.decoration

import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

open class BlazeItemDecoration (blazeWidgetLayout: BlazeWidgetLayout) : RecyclerView.ItemDecoration()
