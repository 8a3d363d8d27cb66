// Stands in for a renamed library marker annotation on the IMA ad request information's property.
package annotations

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
annotation class PingCallback
