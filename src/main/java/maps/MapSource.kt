package maps

/** Supplies key/value pairs, either as a map or by adding them to one. */
interface MapSource {
    fun getValues(): Map<Any, Any>

    fun collectValues(map: HashMap<Any, Any>)
}
