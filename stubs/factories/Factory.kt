// Stands in for a renamed library factory interface.
package factories

interface Factory {
    fun create(): Any
}
