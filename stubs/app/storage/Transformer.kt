// Stands in for a database helper's query function (renamed in this build): runs its input and
// returns the result.
package app.storage

interface Transformer {
    fun apply(sql: Any?): Any?
}
