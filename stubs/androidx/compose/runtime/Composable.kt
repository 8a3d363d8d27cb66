// Stands in for Jetpack Compose's @Composable (an AAR). Without the Compose compiler a composable is a
// plain function run directly by the stand-in ComposeView.
package androidx.compose.runtime

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable
