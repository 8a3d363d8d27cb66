package app.extensions

import bridge.style.BlazeReactStyleMapper
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import unnamed.BlazeReactMargins

/** The colour a React Native colour string names, or null when absent or unparsable. */
fun String?.parseColorOrNull(): Int? = BlazeReactStyleMapper.parseColorOrNull(this)

/** These insets with the sides React Native sets replaced. */
fun BlazeInsets.applyMarginsToInsets(padding: BlazeReactMargins?): BlazeInsets =
    BlazeReactStyleMapper.applyMarginsToInsets(this, padding)
