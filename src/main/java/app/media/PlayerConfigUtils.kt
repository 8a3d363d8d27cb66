package app.media

import blazecore.BlazeState
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

/**
 * Utilities for reading the player configuration and validating its IDs.
 */
object PlayerConfigUtils {
    /**
     * Gets the current player configuration.
     *
     * @return The current configuration, or null if not configured
     */
    fun getCurrentConfig() = BlazeState.session?.playerConfig

    /**
     * Checks if a player type has valid IDs configured.
     * Both top-level IDs are required, and the player type needs a non-empty
     * entry in both the content IDs and the package IDs.
     *
     * @param playerType The type of player to validate
     * @return true if the player type has all required IDs
     */
    fun hasValidIds(playerType: BlazePlayerType): Boolean {
        // With no session or no player config, no player type is valid.
        val config = getCurrentConfig() ?: return false

        // Both top-level IDs are required
        if (config.primaryId.isEmpty() || config.secondaryId.isEmpty()) return false

        // A missing content or package map fails every player type, not only the one asked for.
        val contentIds = config.contentIds ?: return false
        val packageIds = config.packageIds ?: return false

        // This when is used as a value with no else branch, so adding a BlazePlayerType constant
        // stops compilation here until it is handled.
        return when (playerType) {
            BlazePlayerType.STORIES -> {
                contentIds.stories.isNotEmpty() && packageIds.stories.isNotEmpty()
            }
            BlazePlayerType.MOMENTS -> {
                contentIds.moments.isNotEmpty() && packageIds.moments.isNotEmpty()
            }
            BlazePlayerType.VIDEOS -> {
                contentIds.videos.isNotEmpty() && packageIds.videos.isNotEmpty()
            }
        }
    }

    /** A share link is built from the player's configured ids, so sharing is on only where they are all set. */
    fun isShareEnabled(playerType: BlazePlayerType): Boolean = hasValidIds(playerType)
}
