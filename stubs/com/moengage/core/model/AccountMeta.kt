// Stand-in for MoEngage SDK's AccountMeta: the workspace a callback is about.
package com.moengage.core.model

data class AccountMeta(val appId: String)
