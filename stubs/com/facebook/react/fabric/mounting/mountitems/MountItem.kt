// Stand-in for React Native Fabric's MountItem: one view operation of a surface, run against the mounting manager.
package com.facebook.react.fabric.mounting.mountitems

import mounting.MountingManager

interface MountItem {
    val surfaceId: Int

    fun execute(mountingManager: MountingManager)
}
