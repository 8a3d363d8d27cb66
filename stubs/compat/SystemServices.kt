// Stands in for AndroidX core's ContextCompat.getSystemService (renamed): the system service of a class.
package compat

import android.content.Context

object SystemServices {
    @JvmStatic
    fun <T> getSystemService(context: Context, serviceClass: Class<T>): T? = context.getSystemService(serviceClass)
}
