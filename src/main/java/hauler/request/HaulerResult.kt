package hauler.request

/** What a request yielded: the value, or null when it yielded none. */
class HaulerResult {
    @JvmField
    var value: Any? = null
}
