/*
 * Tests the default behaviour of the SDK's delegate interfaces and what happens when one is
 * overridden. The SDK delegate receives errors as BlazeResult.Error values. The widget and
 * entry-point delegates return false for a CTA by default, leaving it to the SDK, and DEEPLINK for
 * body-text links. Overriding onTriggerCTA to return true claims the action.
 */
package com.ixsafen.blazesdk

import com.ixsafen.blazesdk.delegates.BlazePlayerEntryPointDelegate
import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.InvalidApiKeyError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BlazesdkDelegatesTest {

    @Test
    fun sdkDelegateReceivesErrorsAsResults() {
        val errors = mutableListOf<BlazeResult.Error>()
        val delegate = object : BlazeSDKDelegate {
            override fun onErrorThrown(error: BlazeResult.Error) {
                errors += error
            }
        }
        // toResult turns the error into a result whose reason name is INVALID_API_KEY.
        delegate.onErrorThrown(InvalidApiKeyError().toResult())
        assertEquals("INVALID_API_KEY", errors.single().reason?.name)
    }

    @Test
    fun emptyWidgetDelegateLeavesCtaAndLinksToTheSdk() {
        val delegates: List<BlazePlayerSourceDelegate> =
            listOf(object : BlazeWidgetDelegate {}, object : BlazePlayerEntryPointDelegate {})
        for (delegate in delegates) {
            // false means the delegate did not handle the CTA.
            assertFalse(delegate.onTriggerCTA(BlazePlayerType.STORIES, null, BlazeCTAActionType.WEB, "https://x"))
            assertEquals(
                BlazeLinkActionHandleType.DEEPLINK,
                delegate.onTriggerPlayerBodyTextLink(BlazePlayerType.VIDEOS, "src", "app://x"),
            )
        }
    }

    @Test
    fun overridingCtaClaimsTheAction() {
        val handled = mutableListOf<String>()
        val delegate = object : BlazeWidgetDelegate {
            override fun onTriggerCTA(
                playerType: BlazePlayerType,
                sourceId: String?,
                actionType: BlazeCTAActionType,
                actionParam: String,
            ): Boolean {
                handled += actionParam
                // Returning true reports the CTA as handled by the delegate.
                return true
            }
        }
        assertTrue(delegate.onTriggerCTA(BlazePlayerType.MOMENTS, "w1", BlazeCTAActionType.DEEPLINK, "app://m"))
        assertEquals(listOf("app://m"), handled)
    }
}
