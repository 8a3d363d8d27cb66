// Stands in for kotlinx.serialization.json's names annotation and Json under their renamed names.
package json

typealias AlternativeNames = kotlinx.serialization.json.JsonNames

typealias JsonMapEncoder = kotlinx.serialization.json.Json
