package com.ixsafen.blazesdk.networking.annotations

/**
 * Marks an API method with the common query values the network layer adds to its request.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class BlazeNetworkRequest(
    val includeApiKey: Boolean = false,
    val includeClientPlatform: Boolean = false,
    val includeExperiments: Boolean = false,
)
