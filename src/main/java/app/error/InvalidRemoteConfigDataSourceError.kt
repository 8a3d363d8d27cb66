package app.error

/**
 * Occurs when a given configuration was not a valid configuration.
 */
data class InvalidRemoteConfigDataSourceError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError() {
    /**
     * The label drops the "Error" suffix, so searching output by class name misses it.
     */
    override fun toString(): String {
        return "InvalidRemoteConfigDataSource(code=$code, message=$message, cause=$cause)"
    }
}
