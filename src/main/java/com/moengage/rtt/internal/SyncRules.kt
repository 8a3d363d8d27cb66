package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

/**
 * True when real-time triggers are enabled for at least one instance.
 */
internal fun isFeatureEnabledForAnyInstance(context: Context, instances: Map<String, SdkInstance>): Boolean =
    instances.values.any { it.remoteConfig.moduleStatus.isRttEnabled }

internal fun isBackgroundDataSyncEnabled(instances: Map<String, SdkInstance>): Boolean =
    instances.values.any { it.remoteConfig.rttConfig.isBackgroundSyncEnabled }

/**
 * The shortest interval among the instances that sync in the background.
 */
internal fun getBackgroundSyncInterval(instances: Map<String, SdkInstance>): Long =
    instances.values.filter { it.remoteConfig.rttConfig.isBackgroundSyncEnabled }
        .minOf { it.remoteConfig.rttConfig.backgroundSyncInterval }
