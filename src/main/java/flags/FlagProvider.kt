package flags

/** Two yes/no answers: whether a feature is active, and whether it holds its default. */
interface FlagProvider {
    fun isActive(): Boolean

    fun isDefault(): Boolean
}
