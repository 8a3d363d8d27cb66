package adsession

import ad.session.AbstractSession
import ad.session.AdBreak
import ad.session.Advert

/** Hears a server-side ad session's adverts: one starting, a break cut short, a quartile passed. */
interface AdObserver {
    fun onAdStart(advert: Advert, session: AbstractSession)

    fun onEarlyReturn(adBreak: AdBreak, session: AbstractSession)

    fun onQuartilePass(type: String, session: AbstractSession)
}
