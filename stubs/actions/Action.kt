// Stands in for a renamed library callback interface: a tagged action that reports readiness.
package actions

interface Action {
    fun getTag(): String?
    fun isReady(): Boolean
}
