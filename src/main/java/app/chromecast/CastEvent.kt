package app.chromecast

/**
 * The cast module's events stand in com.lorririo.modules.chromecast.Event; callers here name them
 * CastEvent or ChromecastEvent.
 */
typealias CastEvent = com.lorririo.modules.chromecast.Event
typealias ChromecastEvent = com.lorririo.modules.chromecast.Event
