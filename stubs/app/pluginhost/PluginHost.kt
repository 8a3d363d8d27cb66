// Stands in for a renamed plugin host: plugins register and leave.
package app.pluginhost

import app.plugins.Plugin

interface PluginHost {
    fun startListener(plugin: Plugin)

    fun removeListener(plugin: Plugin)
}
