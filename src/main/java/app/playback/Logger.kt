package app.playback

/**
 * A logger the config loader can be given in place of logcat.
 */
interface Logger
