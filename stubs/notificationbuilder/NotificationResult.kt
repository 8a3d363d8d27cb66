// Stand-in for MoEngage SDK's push NotificationResult (renamed package): the notification built for a push, if any.
package notificationbuilder

import android.app.Notification

class NotificationResult(val notification: Notification?)
