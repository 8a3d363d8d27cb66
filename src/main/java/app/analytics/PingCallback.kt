package app.analytics

/** Posted once the CDN is known: kind 0 starts [plugin]'s pings. */
class PingCallback(private val plugin: Plugin, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) plugin.timer.start2()
    }
}
