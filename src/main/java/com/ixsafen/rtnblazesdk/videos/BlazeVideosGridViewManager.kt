/*
 * Registers GridView with React Native as RTNBlazeVideosGridView, through BlazeWidgetViewManager,
 * creating each view with no attributes and style 0.
 */
package com.ixsafen.rtnblazesdk.videos

import widgets.GridView
import annotations.ReactModuleAnnotation
import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext

@ReactModuleAnnotation(name = BlazeVideosGridViewManager.NAME)
class BlazeVideosGridViewManager(context: ReactApplicationContext) :
  BlazeWidgetViewManager<GridView>(context) {

  override fun createViewInstance(context: ThemedReactContext): GridView {
    return GridView(context, null, 0)
  }


  override fun getName(): String {
    return NAME
  }

  companion object {
    /**
     * Both the module annotation and getName read this constant, the name React Native uses to
     * find the view.
     */
    const val NAME = "RTNBlazeVideosGridView"
  }
}
