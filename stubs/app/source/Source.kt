// Stands in for Media3's MediaLoadData (renamed): the format of the media being loaded.
package app.source

import androidx.media3.common.b_2

class Source(@JvmField val format: b_2?)
