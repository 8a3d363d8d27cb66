// Stands in for Coil's Options (renamed): the settings an image is decoded with.
package p4

import android.content.Context

class DecodeOptions(val context: Context)
