package buffers

/** The buffer that text output currently goes to. */
class TextSink(@JvmField val buffer: Any) {
    companion object {
        @JvmField
        var current: TextSink = TextSink(StringBuilder())
    }
}
