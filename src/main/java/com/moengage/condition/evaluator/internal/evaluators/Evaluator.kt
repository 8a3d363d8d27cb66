package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.internal.model.AttributeFilter
import kotlinx.serialization.json.JsonElement

/**
 * Answers the positive condition of one filter for one tracked attribute value of its data type.
 */
internal interface Evaluator {

    fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean
}
