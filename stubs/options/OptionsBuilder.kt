// Stands in for a renamed library options builder.
package options

interface OptionsBuilder {
    fun setIndex(index: Int): OptionsBuilder
    fun setEnabled(enabled: Boolean): OptionsBuilder
    fun setFlag(flag: Boolean): OptionsBuilder
}
