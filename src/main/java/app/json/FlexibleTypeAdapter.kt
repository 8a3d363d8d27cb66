/*
 * Gson adapter with two modes, fixed by the constructor used. For a class whose constants are
 * BlazeEnumMapper values, it writes each constant as its rawValue and reads a string back to the
 * constant with the same rawValue. For a wrapped adapter, it passes writes straight through and
 * reads JSON numbers itself as rounded Int values, leaving other tokens to the wrapped adapter.
 * Any failure in either direction is rethrown as JsonParseException with the original exception as
 * its cause.
 */
package app.json

import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class FlexibleTypeAdapter : TypeAdapter<Any> {
    val delegate: Any
    /**
     * 0 means delegate is an enum Class and 1 means it is a TypeAdapter; both write and read cast
     * delegate according to this value.
     */
    val kind: Int

    constructor(enumType: Class<*>) : super() {
        kind = 0
        delegate = enumType
    }

    constructor(adapter: TypeAdapter<*>) : super() {
        kind = 1
        delegate = adapter
    }

    override fun write(out: JsonWriter, value: Any?) {
        when (kind) {
            0 -> {
                val mapper = value as BlazeEnumMapper<*>?
                try {
                    if (mapper == null) {
                        out.nullValue()
                    } else {
                        out.value(mapper.rawValue)
                    }
                } catch (e: Exception) {
                    throw JsonParseException("Error writing JSON: ${e.message}", e)
                }
            }

            else -> {
                try {
                    (delegate as TypeAdapter<Any>).write(out, value)
                } catch (e: Exception) {
                    throw JsonParseException("Error writing JSON: ${e.message}", e)
                }
            }
        }
    }

    override fun read(reader: JsonReader): Any? {
        when (kind) {
            0 -> {
                val enumType = delegate as Class<*>
                try {
                    // A JSON null is consumed and mapped to null, so it never reaches the rawValue
                    // lookup.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        return null
                    }

                    val value = reader.nextString()
                    // getEnumConstants gives null when the class is not an enum, which this turns
                    // into an error.
                    val enumConstants = enumType.enumConstants as Array<BlazeEnumMapper<*>>?
                        ?: throw JsonParseException("No enum constants found for type: $enumType")

                    // Linear search over the constants: input "a" returns the first constant whose
                    // rawValue equals "a"; no match throws, and the catch below wraps that again.
                    return enumConstants.find { it.rawValue == value } ?: throw JsonParseException("No matching enum constant found for value: $value")
                } catch (e: Exception) {
                    throw JsonParseException("Error during deserialization: ${e.message}", e)
                }
            }

            else -> {
                try {
                    // Number tokens never reach the delegate: Math.round rounds half up before the
                    // Int conversion, so 2.5 reads as 3 and 2.4 as 2.
                    return if (reader.peek() == JsonToken.NUMBER) {
                        Math.round(reader.nextDouble()).toInt()
                    } else {
                        (delegate as TypeAdapter<*>).read(reader)
                    }
                } catch (e: NumberFormatException) {
                    throw JsonParseException("Number format error during rounding: ${e.message}", e)
                } catch (e: Exception) {
                    throw JsonParseException("Unexpected error during rounding: ${e.message}", e)
                }
            }
        }
    }
}
