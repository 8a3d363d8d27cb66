// Stands in for requery's GeneratedColumnDefinition and VersionColumnDefinition (renamed): how a
// platform writes identity and row-version columns.
package app.support2

interface SqlColumnSpec {
    fun isTypeSkipped(): Boolean

    fun isKeyPostfixed(): Boolean

    fun appendGeneratedSequence(writer: SqlWriter)
}

interface VersionColumnSpec {
    fun columnName(): String

    fun isColumnCreated(): Boolean
}
