package blazecore

/** The SDK's state: the session set up at initialisation, with its player configuration. */
object BlazeState {
    @JvmStatic
    var session: Session? = null

    class Session(val playerConfig: PlayerConfig?)

    /** The ids the players are configured with; each player type needs a content and a package id. */
    class PlayerConfig(val primaryId: String, val secondaryId: String, val contentIds: Ids?, val packageIds: Ids?)

    class Ids(val stories: String, val moments: String, val videos: String)
}
