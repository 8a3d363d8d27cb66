package com.ixsafen.blazesdk.user_management.annotations

/**
 * Marks an API method whose request must carry the signed-in user's token.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AuthNeeded
