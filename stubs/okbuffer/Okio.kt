// Points the renamed okio buffer, byte string and select options of this build at okio (served with okhttp).
package okbuffer

typealias Buffer = okio.Buffer

typealias ByteString = okio.ByteString

object SelectOptions {
    /** Options over byte strings the caller has filled in, every one of them. */
    @JvmStatic
    fun of(vararg byteStrings: ByteString?): okio.Options = okio.Options.of(*byteStrings.map { it!! }.toTypedArray())
}
