package hauler.request

import app.error.RequestError

/** What a request yielded: the value, or null when it yielded none, and what each request reported. */
class HaulerResult {
    @JvmField
    var value: Any? = null

    @JvmField
    val errors = ArrayList<RequestError>()
}
