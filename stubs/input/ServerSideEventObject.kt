// Stands in for Compose UI's pointer change (renamed): one change of a pointer, with the value it happened at.
package input

class ServerSideEventObject(val time: Long)
