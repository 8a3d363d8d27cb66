// Stands in for Media3's AudioAttributes (renamed in this build): how a player's audio is used.
// Defaults as Media3's: content unknown, no flags, usage media, capture by all, spatialization auto.
package app.graphics

class AudioConfig(
    @JvmField val contentType: Int = 0,
    @JvmField val flags: Int = 0,
    @JvmField val usage: Int = 1,
    @JvmField val allowedCapturePolicy: Int = 1,
    @JvmField val spatializationBehavior: Int = 0,
)
