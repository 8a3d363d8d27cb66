// Stand-in for MoEngage SDK's FcmConfig: whether the SDK registers for FCM tokens itself.
package com.moengage.core.config

class FcmConfig(val isRegistrationEnabled: Boolean)
