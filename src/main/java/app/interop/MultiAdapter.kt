package app.interop

import app.support2.SqlWriter
import ch.nth.simpleplist.parser.PlistParseException
import ch.nth.simpleplist.parser.PlistParser
import java.io.IOException
import java.io.InputStream
import sql.PanelHost

/**
 * Carries one value between the app's callbacks (a result, a session, a dialog state), and reads
 * plist data for the config loaders.
 */
class MultiAdapter : PanelHost {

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

    /** As a statement appender: 25 writes a map entry's column, 26 the MERGE source's column (val.name). */
    override fun writeEntry(writer: SqlWriter, value: Any?) {
        if (delegate == 25) writer.column((value as Map.Entry<*, *>).key as schema.SqlColumn)
        else writer.append("val." + (value as schema.SqlColumn).name, false)
    }

    companion object {
        /** The shared adapter, made on first use. */
        @JvmField
        var instance: MultiAdapter? = null
    }
}
