package app.remoteconfig.model

/** The kinds of configuration the SDK fetches from its server, asked for by name. */
enum class ConfigurationType { LOGGER_CONFIGURATIONS }
