package app.sheet

/** Where a bottom sheet rests. */
enum class SheetPosition { Hidden, Expanded, PartiallyExpanded }
