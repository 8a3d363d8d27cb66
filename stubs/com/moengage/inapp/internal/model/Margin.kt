// Stand-in for MoEngage SDK's in-app Margin: the four margins of an in-app view.
package com.moengage.inapp.internal.model

data class Margin(val left: Double, val right: Double, val top: Double, val bottom: Double)
