// Stands in for R8's helpers on unboxed enums: an enum travels as ordinal + 1, with 0 for null.
package types

object HeaderTypes {
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1

    @JvmStatic
    fun isSame(a: Int, b: Int): Boolean = a == b

    @JvmStatic
    fun matches(a: Int, b: Int): Boolean = a == b

    /** The codes of an enum with [count] constants: 1..count. */
    @JvmStatic
    fun range(count: Int): IntArray = IntArray(count) { it + 1 }
}
