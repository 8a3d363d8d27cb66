package app.values

/** The tracker kinds the tracking module is configured with, by the key its config uses. */
enum class RawValueEnum(val raw: String) {
    NPAW("npaw")
}
