package notifications

/**
 * The app's own notification channels, created at start-up when missing. "default" carries the
 * marketing pushes that do not come from MoEngage.
 */
object NotificationChannels {
    val channels: List<ChannelSpec> = listOf(
        ChannelSpec("default", "Marketing", "Marketing notifications"),
    )
}
