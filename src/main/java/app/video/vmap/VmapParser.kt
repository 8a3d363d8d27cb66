/*
 * Reads a VMAP XML string and maps the ad verification markup of each vmap:AdBreak to a play time
 * in milliseconds. parseAdBreaks walks the breaks in document order and converts each timeOffset
 * and Duration with parseTimeOffset. It keeps a running sum of earlier durations, which is added
 * to each key. Any failure while reading those two values goes through throwParseError, which
 * raises InvalidVMAPException naming the break's first Ad id, AdSystem and AdTitle. The
 * LinkedHashMap keeps the keys in insertion order.
 */
package app.video.vmap

import com.lorririo.modules.video.InvalidVMAPException
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element

/**
 * Parser which extracts information based on the VMAP specification.
 */

object VmapParser {
  /**
   * Map with [timeOffset] (in milliseconds) as key and ad verification xml as value.
   */
  fun parseAdBreaks(xmlString: String): LinkedHashMap<Int, String> {
    val adBreakMap = LinkedHashMap<Int, String>()

    // Parse XML String using DocumentBuilder
    val dbf = DocumentBuilderFactory.newInstance()
    // These factory features turn off external entities, external DTD loading, XInclude and entity
    // expansion, and they must be set before newDocumentBuilder.
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false)
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    dbf.isXIncludeAware = false
    dbf.isExpandEntityReferences = false
    val db = dbf.newDocumentBuilder()
    val document = db.parse(xmlString.byteInputStream())
    // The factory is not namespace-aware, so breaks are matched by the literal name vmap:AdBreak.
    val adBreaks = document.getElementsByTagName("vmap:AdBreak")

    var adBreakTimeOffset = 0

    for (i in 0 until adBreaks.length) {
      val adBreakElement = adBreaks.item(i) as Element
      var timeOffset: Int
      var length: Int

      // A missing timeOffset or Duration throws inside this try, so the catch wraps that
      // InvalidVMAPException once more as the cause of a second one.
      try {
        // Time offset defines when this ad should be played (vmap:AdBreak timeOffset)
        val timeOffsetString = adBreakElement.attributes.getNamedItem("timeOffset")?.nodeValue
          ?: throwParseError(adBreakElement, null)
        timeOffset = parseTimeOffset(timeOffsetString)

        //  Length of the ad to increase 'adBreakTimeOffset'
        val lengthString = adBreakElement.getElementsByTagName("Duration")
          .item(0)?.textContent ?: throwParseError(adBreakElement, null)
        // Only the first Duration under the break, in document order, is read.
        length = parseTimeOffset(lengthString)
      } catch (e: Exception) {
        throwParseError(adBreakElement, e)
      }

      // Extract Ad Verification XML
      val extensionsTag = adBreakElement.getElementsByTagName("Extensions").item(0) as? Element
      // Each Extension of type AdVerifications serializes the whole first Extensions element of
      // the break, not just that Extension, so several matches write the same key again.
      val extensions = adBreakElement.getElementsByTagName("Extension")

      for (j in 0 until extensions.length) {
        val extension = extensions.item(j)
        val type = extension.attributes.getNamedItem("type")?.nodeValue
        if (type == "AdVerifications") {
          val stringWriter = StringWriter()
          val transformer = TransformerFactory.newInstance().newTransformer()
          transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")

          transformer.transform(
            DOMSource(extensionsTag),
            StreamResult(stringWriter)
          )

          // Example: a first break at "start" lasting "00:00:30" is keyed 0; a second break at
          // "00:10:00" is keyed 30000 + 600000 = 630000.
          adBreakMap[adBreakTimeOffset + timeOffset] = stringWriter.toString()
        }
      }

      // The duration is added even when the break has no verification markup.
      adBreakTimeOffset += length
    }

    return adBreakMap
  }

  /**
   *  Parses a VMAP time offset ("start" or hh:mm:ss.mmm) into milliseconds.
   */
  @Throws(InvalidVMAPException::class)
  fun parseTimeOffset(value: String): Int {
    when {
      value == "start" -> {
        return 0
      }
      !value.contains(":") -> {
        // Any value other than "start" that has no colon is rejected with an empty message and no
        // cause.
        throw InvalidVMAPException("", null)
      }
      else -> {
        val timeParts = value.split(".")
        val timeoffset = timeParts[0].split(":")
        // Example: "01:02:03.250" gives 3600000 + 120000 + 3000 + 250 = 3723250. The digits after
        // the dot are added as a plain number, and fewer than three colon parts or non-digit text
        // throw out of this method.
        return (timeoffset[0].toInt() * 3600000 + timeoffset[1].toInt() * 60000 +
          timeoffset[2].toInt() * 1000 + (timeParts.getOrNull(1)?.toInt() ?: 0))
      }
    }
  }

  @Throws(InvalidVMAPException::class)
  fun throwParseError(element: Element, e: Exception?): Nothing {
    // The details come from the first Ad, AdSystem and AdTitle under the break; a missing one
    // appears as null in the message.
    val id = element.getElementsByTagName("Ad").item(0)?.attributes?.getNamedItem("id")?.nodeValue
    val adSystem = element.getElementsByTagName("AdSystem").item(0)?.textContent
    val adTitle = element.getElementsByTagName("AdTitle").item(0)?.textContent

    // The message starts with the cause's text, or nothing when there is no cause, followed by the
    // three labeled lines with the margin stripped.
    throw InvalidVMAPException(
      """${e ?: ""}
        |id: $id
        |AdSystem: $adSystem
        |AdTitle: $adTitle""".trimMargin(),
      e
    )
  }
}
