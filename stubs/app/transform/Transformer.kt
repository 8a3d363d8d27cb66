// Stands in for requery's result Function (renamed): maps one raw row to its result.
package app.transform

interface Transformer {
    fun transform(row: Any?): Any
}
