// Stands in for Compose UI's DialogWindowProvider (renamed): a view hosting content in its own window.
package app.dialog

import android.view.Window

interface SheetWindowHost {
    val window: Window
}
