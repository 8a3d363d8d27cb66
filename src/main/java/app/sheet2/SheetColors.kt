package app.sheet2

/** Packed colours of the option sheet. */
object SheetColors {
    const val closeIconTint: Long = 0xFF1F1F1FL shl 32
    const val dividerColor: Long = 0x1F000000L shl 32
    const val indicatorColor: Long = 0x66000000L shl 32
}
