// Stand-in for MoEngage SDK's NotificationPayload: the parsed push the SDK is about to show.
package com.moengage.pushbase.model

import android.os.Bundle

class NotificationPayload(val payload: Bundle, val channelId: String, val title: String, val message: String)
