// Stands in for Remote Config's configUpdates flow listener: a sends the update into the flow.
package com.google.firebase.remoteconfig;

import channels.ConfigEmitter;

public final class RemoteConfigKt$configUpdates$1$registration$1 {
    public static void a(ConfigEmitter emitter, ConfigUpdate update) {
        emitter.trySend(update);
    }
}
