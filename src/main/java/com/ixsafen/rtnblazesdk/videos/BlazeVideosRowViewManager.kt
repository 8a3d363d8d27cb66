/*
 * Registers RowView with React Native as RTNBlazeVideosRowView, through BlazeWidgetViewManager,
 * creating each view with no attributes and style 0.
 */
package com.ixsafen.rtnblazesdk.videos

import widgets.RowView
import annotations.ReactModuleAnnotation
import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext

@ReactModuleAnnotation(name = BlazeVideosRowViewManager.NAME)
class BlazeVideosRowViewManager(context: ReactApplicationContext) :
  BlazeWidgetViewManager<RowView>(context) {

  override fun createViewInstance(context: ThemedReactContext): RowView {
    return RowView(context, null, 0)
  }

  override fun getName(): String {
    return NAME
  }

  companion object {
    /**
     * Both the module annotation and getName read this constant, the name React Native uses to
     * find the view.
     */
    const val NAME = "RTNBlazeVideosRowView"
  }
}
