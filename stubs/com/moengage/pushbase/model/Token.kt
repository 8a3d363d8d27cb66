// Stand-in for MoEngage SDK's push Token: the push token the SDK hands to token listeners.
package com.moengage.pushbase.model

class Token(val pushToken: String)
