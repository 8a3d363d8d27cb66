package app.json

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Wraps the adapter Gson would use for a Kotlin class: a JSON null reads as null and null writes as
 * JSON null, so the delegate never sees one.
 */
internal class NullableAdapter<T>(
    private val delegate: TypeAdapter<T>,
    private val type: TypeToken<T>,
) : TypeAdapter<T>() {
    override fun write(out: JsonWriter, value: T?) {
        if (value == null) out.nullValue() else delegate.write(out, value)
    }

    override fun read(reader: JsonReader): T? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return delegate.read(reader)
    }
}
