// Stands in for renamed kotlinx.coroutines names: the served library's producer scope and send channel.
package channels

typealias ProducerScope<E> = kotlinx.coroutines.channels.ProducerScope<E>
typealias ProducerChannel = kotlinx.coroutines.channels.SendChannel<*>
