package adsession

import ad.session.AbstractSession
import ad.session.AdBreak
import ad.session.Advert

/** Hears a server-side ad session's adverts: one starting, a break cut short, a quartile passed, a beacon failed. */
interface AdObserver {
    fun onAdStart(advert: Advert, session: AbstractSession)

    fun onEarlyReturn(adBreak: AdBreak, session: AbstractSession)

    fun onQuartilePass(type: String, session: AbstractSession)

    /** A tracking beacon of [session] failed; observers that keep no beacon state ignore it. */
    fun trackingUrlsError(errors: ad.session.TrackingErrors, session: AbstractSession) {}
}
