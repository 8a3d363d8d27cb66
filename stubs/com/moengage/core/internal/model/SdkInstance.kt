// Stand-in for MoEngage SDK's SdkInstance: one initialised workspace with its id, remote config, logger and task queue.
package com.moengage.core.internal.model

import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger

class SdkInstance(val instanceMeta: InstanceMeta, var remoteConfig: RemoteConfig = RemoteConfig()) {
    val logger = Logger("MoEngage_${instanceMeta.instanceId}")
    val taskHandler = TaskHandler()
}

data class InstanceMeta(val instanceId: String)

data class RemoteConfig(val dataTrackingConfig: DataTrackingConfig = DataTrackingConfig())

data class DataTrackingConfig(val identities: Set<String> = emptySet())
