/*
 * Builds a view that inflates a media-route button, hooks it up to the Cast framework, and passes
 * taps on an overlay view through to that button.
 */
package com.lorririo.modules.chromecast

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.app.MediaRouteButton
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import au.com.mi9.jumpin.app.R

import com.google.android.gms.cast.framework.CastButtonFactory

/**
 * The class has only a Context constructor, so it has to be created in code rather than inflated
 * from XML, and the lint check is silenced for that.
 */
@SuppressLint("ViewConstructor")
class Router(context: Context) : FrameLayout(context) {
    init {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.media_route_button, this, true)

        val button = this.findViewById<MediaRouteButton>(R.id.media_route_button)

        CastButtonFactory.setUpMediaRouteButton(context, button)
        val overlay = this.findViewById<View>(R.id.media_route_button_overlay)
        // The overlay takes the taps and calls performClick, so the button's own click handling
        // runs as if it had been tapped directly.
        overlay.setOnClickListener {
            button.performClick()
        }
    }
}
