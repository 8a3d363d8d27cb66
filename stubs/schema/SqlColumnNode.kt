// Stand-in for requery's named expression (renamed in this build).
package schema

interface SqlColumnNode {
    fun getName(): String
}
