package com.ixsafen.blazesdk.data_source

/** The SDK's recommendation kinds, each with an any-label filter. */
sealed class BlazeRecommendationsType(val labelsFilter: List<String>) {
    class ForYou(labelsFilter: List<String>) : BlazeRecommendationsType(labelsFilter)

    class Trending(labelsFilter: List<String>) : BlazeRecommendationsType(labelsFilter)
}
