/*
 * Exposes a React Native view manager named RouteButton whose views are RouteButtonView
 * containers. Each new instance inflates the mini_controller layout into its container and hands
 * the layout's media_route_button to CastButtonFactory.
 */
package com.lorririo.modules.chromecast

import android.view.LayoutInflater
import androidx.mediarouter.app.MediaRouteButton
import app.chromecast.RouteButtonView
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.google.android.gms.cast.framework.CastButtonFactory
import com.lorririo.R

class RouteButton : ViewGroupManager<RouteButtonView>() {
  /**
   * Holds only the context of the most recently created view, because each createViewInstance
   * overwrites it.
   */
  var reactContext: ThemedReactContext? = null

  override fun getName(): String {
    return REACT_CLASS
  }

  override fun createViewInstance(context: ThemedReactContext): RouteButtonView {
    this.reactContext = context

    val routeButtonView = RouteButtonView(context)
    val inflater = LayoutInflater.from(routeButtonView.context)
    inflater.inflate(R.layout.mini_controller, routeButtonView, true)

    // The !! throws if the inflated layout has no media_route_button.
    val mediaRouteButton: MediaRouteButton = routeButtonView.findViewById(R.id.media_route_button)!!
    CastButtonFactory.setUpMediaRouteButton(routeButtonView.context, mediaRouteButton)

    return routeButtonView
  }

  companion object {
    const val REACT_CLASS = "RouteButton"
  }
}
