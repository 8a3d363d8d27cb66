// Points this build's other renamed device-volume holder at the stand-in in app.media.
package app.audio

typealias DeviceAudioManager = app.media.DeviceAudioManager
