package supply

/** Makes a fresh, empty container. */
interface ListFactory {
    fun create(): Any
}
