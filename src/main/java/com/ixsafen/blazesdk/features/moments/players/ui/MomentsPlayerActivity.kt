package com.ixsafen.blazesdk.features.moments.players.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.blaze.moments.BlazePlayerFragment
import app.blaze.moments.MomentsBackPressedCallback

/** Full-screen moments player; the back key dismisses the player page it shows. */
class MomentsPlayerActivity : FragmentActivity() {
    @JvmField var playerFragment: BlazePlayerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, MomentsBackPressedCallback(this))
    }
}
