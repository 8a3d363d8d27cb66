// Stands in for React Native's dev-support dialog callback (renamed): told when the error box is dismissed.
package dialogs

fun interface DevDialogCallback {
    fun onDismiss()
}
