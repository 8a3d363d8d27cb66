// Stands in for ExoPlayer 2's event source (renamed): the listener its events go to.
package events

class EventSource(val listener: Any?)
