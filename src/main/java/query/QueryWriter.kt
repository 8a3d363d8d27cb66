package query

/** Writes one value of a statement. */
interface QueryWriter {
    fun writeValue(builder: SqlBuilder, value: Any)
}
