/*
 * Exposes the moments row widget to React Native as a view manager: getName reports NAME, each
 * instance is a new BlazeMomentsRowView, and all other behavior comes from BlazeWidgetViewManager.
 */
package com.ixsafen.rtnblazesdk.moments

import views.BlazeMomentsRowView

import N9.a_2

import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext

@a_2(
  name = BlazeMomentsRowViewManager.NAME
)
class BlazeMomentsRowViewManager(
  context: ReactApplicationContext
) : BlazeWidgetViewManager<BlazeMomentsRowView>(context) {

  override fun getName(): String {
    return NAME
  }

  override fun createViewInstance(context: ThemedReactContext): BlazeMomentsRowView {
    return BlazeMomentsRowView(context)
  }

  companion object {
    /**
     * The annotation and getName both read this constant, so they cannot drift apart.
     */
    const val NAME = "RTNBlazeMomentsRowView"
  }
}
