package app.interop

import ch.nth.simpleplist.parser.PlistParseException
import ch.nth.simpleplist.parser.PlistParser
import java.io.IOException
import java.io.InputStream

/**
 * Carries one value between the app's callbacks (a result, a session, a dialog state), and reads
 * plist data for the config loaders.
 */
class MultiAdapter {

    /** The value this adapter carries. */
    @JvmField
    var delegate: Any? = null

    constructor()

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /** Parses an XML plist from the stream into maps, lists and plain values. */
    @Throws(PlistParseException::class, IOException::class)
    fun parsePlist(input: InputStream): Any? = PlistParser.parse(input)

    companion object {
        /** The shared adapter, made on first use. */
        @JvmField
        var instance: MultiAdapter? = null
    }
}
