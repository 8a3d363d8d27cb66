// Stands in for AndroidX core's WindowInsetsControllerCompat.Impl (renamed): the system bar appearance.
package app.compat

abstract class InsetsControllerBase {
    abstract fun setAppearanceLightStatusBars(isLight: Boolean)

    abstract fun setAppearanceLightNavigationBars(isLight: Boolean)
}
