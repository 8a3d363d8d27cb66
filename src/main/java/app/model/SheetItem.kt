package app.model

/** A row of an option sheet: a single option, or a group of options under a title. */
sealed class SheetItem {
    data class Entry(val label: String, val isChecked: Boolean) : SheetItem()

    data class Group(val title: String, val entries: List<Entry>) : SheetItem()
}
