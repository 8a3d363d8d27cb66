package flags

/** Process-wide switch that MainApplication turns on at start. */
object FlagHolder {
    @JvmField var enabled = false
}
