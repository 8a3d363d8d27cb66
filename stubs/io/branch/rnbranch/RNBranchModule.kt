// Stand-in for Branch's React Native module: deep-link attribution is a remote service, so starting it
// only records the context the app handed in.
package io.branch.rnbranch

import android.content.Context

object RNBranchModule {
    @JvmStatic
    var autoInstanceContext: Context? = null
        private set

    @JvmStatic
    fun getAutoInstance(context: Context) {
        autoInstanceContext = context.applicationContext
    }
}
