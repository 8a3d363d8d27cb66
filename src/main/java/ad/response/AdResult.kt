package ad.response

/** A parsed poll reply under the name the poll listener uses. */
typealias AdResult = model.ParsedSession
