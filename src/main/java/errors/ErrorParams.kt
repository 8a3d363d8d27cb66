package errors

/**
 * Params of an /error request. A missing code or message takes the other's value, so both are
 * sent when either is known; bitrate is added only when given.
 */
fun buildErrorMap(errorCode: String?, errorMessage: String?, bitrate: String?): HashMap<String, String> {
    val params = HashMap<String, String>()
    (errorCode ?: errorMessage)?.let { params["errorCode"] = it }
    (errorMessage ?: errorCode)?.let { params["errorMsg"] = it }
    bitrate?.let { params["bitrate"] = it }
    return params
}
