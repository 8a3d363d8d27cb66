// Stands in for the Compose runtime's snapshot apply-observers (renamed): the observers and the lock that guards them.
package app.state

object ObserverRegistry {
    @JvmField val lock = Any()

    @JvmField var observers: Set<Function2<*, *, *>> = emptySet()
}
