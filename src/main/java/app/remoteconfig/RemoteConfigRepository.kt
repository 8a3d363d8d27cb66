// Stands in for the Blaze SDK's remote configuration repository; no SDK backend is reachable here,
// so a fetch brings no configuration.
package app.remoteconfig

import app.remoteconfig.model.ConfigurationType

object RemoteConfigRepository {
    suspend fun fetch(types: List<ConfigurationType>) {}
}
