// Stands in for Compose's LayoutDirection (renamed).
package app.density

enum class LayoutDirection { Ltr, Rtl }
