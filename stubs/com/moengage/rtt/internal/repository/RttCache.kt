// Stand-in for MoEngage SDK's RttCache: the event names that can trigger a campaign.
package com.moengage.rtt.internal.repository

class RttCache {
    @Volatile
    var triggerEvents: Set<String> = emptySet()
}
