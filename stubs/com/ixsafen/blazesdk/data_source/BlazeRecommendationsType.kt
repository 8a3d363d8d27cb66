// Stands in for the Blaze SDK's recommendation kinds, each with an any-label filter.
package com.ixsafen.blazesdk.data_source

sealed class BlazeRecommendationsType(val labelsFilter: List<String>) {
    class ForYou(labelsFilter: List<String>) : BlazeRecommendationsType(labelsFilter)

    class Trending(labelsFilter: List<String>) : BlazeRecommendationsType(labelsFilter)
}
