package playback

/**
 * A playback the cast module can be handed (Chromecast.playback); nothing sets one yet.
 */
interface Playback
