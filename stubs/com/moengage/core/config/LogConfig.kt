// Stand-in for MoEngage SDK's LogConfig: SDK log level and whether logs show in release builds.
package com.moengage.core.config

class LogConfig(val level: Int, val isEnabledForReleaseBuild: Boolean)
