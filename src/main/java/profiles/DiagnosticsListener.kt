package profiles

/** Receives the profile installer's diagnostics and its numbered result codes. */
interface DiagnosticsListener {
    fun onDiagnosticReceived()

    fun onResultReceived(i: Int, data: Any?)
}
