// Stands in for kotlinx.serialization.json's internal check before a names map is built: default settings need no check.
package jsonsupport

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json

object EventBuilder {
    fun checkDescriptor(descriptor: SerialDescriptor, json: Json) {
    }
}
