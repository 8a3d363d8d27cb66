// Stands in for a renamed library function interface.
package functions

interface Mapper {
    fun apply(input: Any?): Any
}
