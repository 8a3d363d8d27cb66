/*
 * Builds the session attributes of one SDK instance. The visit type comes from common storage's
 * first-app-open flag, day and time come from utility helpers, and the source comes from the
 * instance's current analytics session.
 */
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.model.InSessionAttributes
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.VisitType
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.internal.utils.getDayOfTheWeek
import com.moengage.core.internal.utils.getTimeOfTheDay

internal class MoEngageInSessionAttributesHandler(
    val sdkInstance: SdkInstance
) {
    fun getInSessionAttributes(context: Context): InSessionAttributes {
        // source stays null when there is no current session or the session carries no source.
        return InSessionAttributes(
            visitType = getVisitType(context),
            dayOfWeek = getDayOfTheWeek(),
            timeOfDay = getTimeOfTheDay(),
            source = CoreInstanceProvider.getAnalyticsHandlerForInstance(context, sdkInstance)
                .getSession()?.source?.source
        )
    }

    fun getVisitType(context: Context): VisitType {
        // NEW only while the first-app-open flag is set.
        return if (StorageProvider.getCommonStorageHelper().getIsFirstAppOpen(context)) {
            VisitType.NEW
        } else {
            VisitType.RETURNING
        }
    }
}
