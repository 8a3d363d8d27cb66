package renderer

/** Something that renders the shared player into a page. */
interface PlayerRendererBridge

typealias PlayerRenderer = PlayerRendererBridge
