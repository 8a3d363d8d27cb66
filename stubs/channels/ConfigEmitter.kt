// Stands in for kotlinx.coroutines' ProducerScope as the config-update flow uses it (renamed): takes sent values.
package channels

interface ConfigEmitter {
    fun trySend(element: Any?)
}
