package com.ixsafen.blazesdk.features.moments.container

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** A moments player shown inside a host's view. */
class BlazeMomentsPlayerContainer {
    companion object {
        /** The container stops following [owner]'s lifecycle. */
        @JvmStatic
        fun b(owner: LifecycleOwner, observer: LifecycleObserver) = owner.lifecycle.removeObserver(observer)
    }
}
