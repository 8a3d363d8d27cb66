// Stand-in for MoEngage Firebase module's MoEFireBaseHelper: holds the registered token and non-MoEngage push listeners.
package com.moengage.firebase

import com.moengage.firebase.listener.NonMoEngagePushListener
import com.moengage.pushbase.listener.TokenAvailableListener
import java.util.concurrent.CopyOnWriteArraySet

class MoEFireBaseHelper private constructor() {
    val tokenListeners = CopyOnWriteArraySet<TokenAvailableListener>()
    val nonMoEngagePushListeners = CopyOnWriteArraySet<NonMoEngagePushListener>()

    fun addTokenListener(listener: TokenAvailableListener) {
        tokenListeners.add(listener)
    }

    fun addNonMoEngagePushListener(listener: NonMoEngagePushListener) {
        nonMoEngagePushListeners.add(listener)
    }

    companion object {
        private val instance = MoEFireBaseHelper()

        @JvmStatic
        fun getInstance(): MoEFireBaseHelper = instance
    }
}
