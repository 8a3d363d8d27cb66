package output

import model.Item

/**
 * Receives numbered values one at a time.
 */
interface Sink {
    fun sendInt(value: Int)

    fun send(slot: Int, item: Item)
}
