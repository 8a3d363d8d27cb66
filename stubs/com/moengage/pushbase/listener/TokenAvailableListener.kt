// Stand-in for MoEngage SDK's TokenAvailableListener: told when a push token is available.
package com.moengage.pushbase.listener

import com.moengage.pushbase.model.Token

interface TokenAvailableListener {
    fun onTokenAvailable(token: Token)
}
