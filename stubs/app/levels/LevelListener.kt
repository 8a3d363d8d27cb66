// Stands in for a renamed level callback (memory trim level).
package app.levels

interface LevelListener {
    fun onLevelChanged(level: Int)
}
