/*
 * Lets a native widget style be the receiver when React overrides are laid over it. Each function
 * passes the receiver, the overrides and, where the mapper takes one, a Context straight to the
 * matching BlazeStyleMapper method, and returns whatever that method returns.
 */
package app.blaze.style

import android.content.Context
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectPositioning
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemImageContainerBorderStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStatusIndicatorStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemTextStyle
import unnamed.BlazeReactObjectPositioning
import unnamed.BlazeReactTitleStyle
import unnamed.BlazeReactWidgetItemBadgeStyle
import unnamed.BlazeReactWidgetItemImageContainerBorderStyle
import unnamed.BlazeReactWidgetItemStatusIndicatorStyle

// Receiver forms of BlazeStyleMapper's overlays, as the widget views call them.

fun BlazeObjectPositioning.mapPositioning(reactPositioning: BlazeReactObjectPositioning?) =
    BlazeStyleMapper.mapPositioning(this, reactPositioning)

/**
 * The overrides may be null; what a null does is left entirely to BlazeStyleMapper.
 */
fun BlazeWidgetItemTextStyle.applyTitleTextStyle(reactOverrides: BlazeReactTitleStyle?, context: Context) =
    BlazeStyleMapper.applyTitleTextStyle(this, reactOverrides, context)

fun BlazeWidgetItemBadgeStyle.applyBadgeStyle(reactOverrides: BlazeReactWidgetItemBadgeStyle?, context: Context) =
    BlazeStyleMapper.applyBadgeStyle(this, reactOverrides, context)

/**
 * This form alone takes no Context, matching the mapper's two-argument border method.
 */
fun BlazeWidgetItemImageContainerBorderStyle.applyImageContainerBorderStyle(reactOverrides: BlazeReactWidgetItemImageContainerBorderStyle?) =
    BlazeStyleMapper.applyImageContainerBorderStyle(this, reactOverrides)

fun BlazeWidgetItemStatusIndicatorStyle.applyStatusIndicatorStyle(reactOverrides: BlazeReactWidgetItemStatusIndicatorStyle?, context: Context) =
    BlazeStyleMapper.applyStatusIndicatorStyle(this, reactOverrides, context)
