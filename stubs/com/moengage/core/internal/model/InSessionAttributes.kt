// Stand-in for MoEngage SDK's in-session attributes: visit type, day, time of day and traffic source.
package com.moengage.core.internal.model

enum class VisitType { NEW, RETURNING }

data class InSessionAttributes(val visitType: VisitType, val dayOfWeek: String, val timeOfDay: String, val source: String?)
