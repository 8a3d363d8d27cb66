package interaction.models

/** What an interaction is placed against. */
enum class RelativeTo { PLAYER, SCREEN }
