// Stands in for the Open Measurement SDK's media InteractionType and PlayerState (renamed): each writes its
// script name into JSON.
package adtypes

enum class InteractionType(private val value: String) {
    CLICK("click");

    override fun toString() = value
}

enum class PlayerState(private val value: String) {
    NORMAL("normal"),
    FULLSCREEN("fullscreen");

    override fun toString() = value
}
