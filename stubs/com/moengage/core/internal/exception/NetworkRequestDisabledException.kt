// Stand-in for MoEngage SDK's NetworkRequestDisabledException: the account or SDK is disabled, so no request is made.
package com.moengage.core.internal.exception

class NetworkRequestDisabledException(message: String) : Exception(message)
