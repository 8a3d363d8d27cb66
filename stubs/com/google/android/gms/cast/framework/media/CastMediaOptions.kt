// Stand-in for Play services Cast's media options: the media notification's target activity and
// the expanded controller activity.
package com.google.android.gms.cast.framework.media

class NotificationOptions private constructor(val targetActivityClassName: String?) {
    class Builder {
        private var target: String? = null
        fun setTargetActivityClassName(value: String?) = apply { target = value }
        fun build() = NotificationOptions(target)
    }
}

class CastMediaOptions private constructor(val notificationOptions: NotificationOptions?, val expandedControllerActivityClassName: String?) {
    class Builder {
        private var notification: NotificationOptions? = null
        private var expanded: String? = null
        fun setNotificationOptions(value: NotificationOptions?) = apply { notification = value }
        fun setExpandedControllerActivityClassName(value: String?) = apply { expanded = value }
        fun build() = CastMediaOptions(notification, expanded)
    }
}
