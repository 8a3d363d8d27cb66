// Stands in for Compose UI's composition locals (renamed): values provided to a composition by key.
package app.platform

class CompositionLocal(val name: String)

object UiLocals {
    @JvmField
    val LOCAL_DENSITY = CompositionLocal("LocalDensity")
}

object AndroidLocals {
    @JvmField
    val LOCAL_VIEW = CompositionLocal("LocalView")
}
