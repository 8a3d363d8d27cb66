// Stands in for Compose UI's LocalConfiguration (an AAR): the host view's resource configuration.
package androidx.compose.ui.platform

import android.content.res.Configuration

object LocalConfiguration {
    val current: Configuration
        get() = LocalContext.current.resources.configuration
}
