package ad.response

/** The poll handler's name for a parsed reply. */
typealias AdResult = model.ParsedSession
