package blazecore

/** The SDK's state: the session set up at initialisation, with its player configuration. */
object BlazeState {
    @JvmStatic
    var session: Session? = null

    class Session(val playerConfig: PlayerConfig?)

    /**
     * The ids the players are configured with; each player type needs a content and a package id.
     * Share links are built from [scheme], [host] and [path], signed with [auth]'s token.
     */
    class PlayerConfig(
        val primaryId: String,
        val secondaryId: String,
        val contentIds: Ids?,
        val packageIds: Ids?,
        val scheme: String = "https",
        val host: String? = null,
        val path: SharePath? = null,
        val auth: Auth? = null,
    )

    class SharePath(val segment: String)

    class Auth(val token: String?)

    class Ids(val stories: String, val moments: String, val videos: String)
}
