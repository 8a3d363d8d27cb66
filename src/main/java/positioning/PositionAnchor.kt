package positioning

/** What a positioned player element is measured against: the whole container or the player area. */
enum class PositionAnchor { CONTAINER, PLAYER }
