package models

/** A line of text shown in a list row. */
data class Label(val value: String)

/** One row of the caption language list: its label, details, and whether it is chosen or can be. */
data class LanguageItem(val label: Label, val details: Label, val isSelected: Boolean, val isEnabled: Boolean)
