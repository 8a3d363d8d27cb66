package adsession

import ad.session.CompletionListener
import android.util.Log
import proxy.ProxyServer
import java.util.concurrent.atomic.AtomicLong

/**
 * Told when the proxy session's set-up is done: [expiry] takes the time it finished, measured
 * against [callbackTime], when the set-up began.
 */
class ProxyCallback(
    private val callbackTime: AtomicLong,
    private val expiry: AtomicLong,
    private val server: ProxyServer
) : CompletionListener {
    override fun onComplete() {
        val now = System.currentTimeMillis()
        expiry.set(now)
        Log.d("ProxyCallback", "proxy on port ${server.port} ready after ${now - callbackTime.get()} ms")
    }
}
