package query

/** Writes the column type used for generated (auto-numbered) keys. */
interface GeneratedColumn {
    fun appendGeneratedSequence(builder: SqlBuilder)
}
