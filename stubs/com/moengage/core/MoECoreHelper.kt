// Stand-in for MoEngage SDK's MoECoreHelper: logout clears the user data the stand-in holds.
package com.moengage.core

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper

object MoECoreHelper {
    fun logoutUser(context: Context) {
        MoEAnalyticsHelper.attributes.clear()
    }
}
