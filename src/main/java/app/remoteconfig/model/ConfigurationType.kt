// Stands in for the Blaze SDK's remote configuration kinds.
package app.remoteconfig.model

enum class ConfigurationType { LOGGER_CONFIGURATIONS }
