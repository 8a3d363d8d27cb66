// Stand-in for MoEngage SDK's LogData: one named piece of structured data attached to a log line.
package com.moengage.core.internal.model.logging

data class LogData(val key: String, val value: Any?)
