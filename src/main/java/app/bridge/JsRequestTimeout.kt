package app.bridge

/** How long a native-to-JS request waits for JS's reply. */
sealed class JsRequestTimeout

/** The bridge's default wait. */
object DefaultJsRequestTimeout : JsRequestTimeout()

/** Marks a JS request that carries no params; it goes to JS as "null". */
object NoJsRequestParams
