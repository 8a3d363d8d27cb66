// Stand-in for a renamed merged lambda of the build: kind 29 is the provider of the Fabric UI manager
// that AppReactHost hands to React Native.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManagerProvider
import com.facebook.react.fabric.FabricUIManager

class e_2(@JvmField val receiver: Any?, @JvmField val kind: Int) : UIManagerProvider {
    override fun createUIManager(context: ReactApplicationContext): Any = FabricUIManager(context)
}
