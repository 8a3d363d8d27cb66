// Stands in for Branch's consumer-protection attribution levels (unboxed: a level travels as ordinal + 1).
package attribution

enum class AttributionLevels {
    FULL, REDUCED, MINIMAL, NONE;

    companion object {
        /** The code of the level named [name]; an unknown name throws. */
        @JvmStatic
        fun fromName(name: String): Int = valueOf(name).ordinal + 1
    }
}
