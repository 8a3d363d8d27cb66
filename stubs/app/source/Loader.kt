// Stands in for Media3's LoadEventInfo (renamed): one load of a media source.
package app.source

class Loader(@JvmField val uri: android.net.Uri?)
