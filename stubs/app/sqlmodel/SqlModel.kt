// Stands in for requery's Operator and result Tuple (renamed): comparison operators and a result row.
package app.sqlmodel

enum class TouchState(val text: String) {
    EQUAL("=")
}

interface SqlRowData
