package app.renderer

/** What draws a player's video, handed to the page that shows it. */
interface PlayerRendererBridge

typealias PlayerRenderer = PlayerRendererBridge
