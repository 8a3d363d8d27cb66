// Stands in for simple-plist's XML property-list parser: reads an XML plist into plain values
// (dict -> LinkedHashMap, array -> ArrayList, string/date -> String, integer -> Long, real -> Double,
// true/false -> Boolean, data -> ByteArray).
package ch.nth.simpleplist.parser

import android.util.Base64
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.InputStream

object PlistParser {
    /** The value at the root of the plist, or null for an empty plist element. */
    @JvmStatic
    @Throws(PlistParseException::class, IOException::class)
    fun parse(input: InputStream): Any? {
        try {
            val parser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(input, null)
            var event = parser.next()
            while (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_DOCUMENT) throw PlistParseException("no plist element")
                event = parser.next()
            }
            if (parser.name != "plist") throw PlistParseException("root element is <${parser.name}>, not <plist>")
            var result: Any? = null
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType == XmlPullParser.START_TAG) result = readValue(parser)
            }
            return result
        } catch (e: XmlPullParserException) {
            throw PlistParseException(e.message ?: "malformed plist", e)
        } catch (e: NumberFormatException) {
            throw PlistParseException(e.message ?: "malformed number", e)
        }
    }

    private fun readValue(parser: XmlPullParser): Any? = when (val tag = parser.name) {
        "dict" -> {
            val map = LinkedHashMap<String, Any?>()
            var key: String? = null
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                if (parser.name == "key") {
                    key = parser.nextText()
                } else {
                    val k = key ?: throw PlistParseException("dict value <${parser.name}> without a key")
                    map[k] = readValue(parser)
                    key = null
                }
            }
            map
        }
        "array" -> {
            val list = ArrayList<Any?>()
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType == XmlPullParser.START_TAG) list.add(readValue(parser))
            }
            list
        }
        "string", "date" -> parser.nextText()
        "integer" -> parser.nextText().trim().toLong()
        "real" -> parser.nextText().trim().toDouble()
        "true", "false" -> {
            parser.nextText()
            tag == "true"
        }
        "data" -> Base64.decode(parser.nextText().trim(), Base64.DEFAULT)
        else -> throw PlistParseException("unknown plist element <$tag>")
    }
}
