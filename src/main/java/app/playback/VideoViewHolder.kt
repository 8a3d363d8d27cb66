package app.playback

/** Attached to a PlayerController by its owner; the controller only holds it. */
interface VideoViewHolder
